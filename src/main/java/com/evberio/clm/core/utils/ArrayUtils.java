package com.evberio.clm.core.utils;

import java.util.Collection;
import java.util.List;

/**
 * 集合工具类
 */
public final class ArrayUtils {

    private ArrayUtils() {
    }

    public static boolean isEmpty(Collection<?> collection) {
        return collection == null || collection.isEmpty();
    }

    /**
     * Joins the items with separator, e.g. [a, b] and ',' give "a,b". A null or empty list gives "".
     */
    public static String listToString(List<?> list, char separator) {
        StringBuilder builder = new StringBuilder();
        if (list != null) {
            for (int i = 0; i < list.size(); i++) {
                if (i > 0) {
                    builder.append(separator);
                }
                builder.append(list.get(i));
            }
        }
        return builder.toString();
    }
}
