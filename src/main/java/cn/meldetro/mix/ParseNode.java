package cn.meldetro.mix;

import java.util.ArrayList;
import java.util.List;

/**
 * One value read by {@link TextParser}: an object or array with children, or a scalar with its
 * text. Children of an object carry their key in name.
 */
public final class ParseNode {
    public static final int OBJECT = 1;
    public static final int ARRAY = 2;
    public static final int STRING = 3;
    public static final int NUMBER = 4;
    public static final int BOOLEAN = 5;
    public static final int NULL = 6;

    public final int type;

    public String name;

    public String value;

    public final List<ParseNode> children;

    public ParseNode(int type, String value) {
        this.type = type;
        this.value = value;
        this.children = (type == OBJECT || type == ARRAY) ? new ArrayList<ParseNode>() : null;
    }

    public final ParseNode get(String name) {
        if (children != null) {
            for (ParseNode child : children) {
                if (name.equals(child.name)) {
                    return child;
                }
            }
        }
        return null;
    }
}
