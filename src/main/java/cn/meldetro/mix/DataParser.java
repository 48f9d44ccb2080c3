/*
 * Serializes values by recursive descent over their runtime type: toText owns one StringBuilder
 * that write fills, dispatching by kind, while writeObject and the Map branch emit keys through
 * writeKey and every string goes through writeString. fieldsOf is also used by MkxCore.convert
 * when reading text back, so writer and reader see the same field names and order.
 */
package cn.meldetro.mix;

import java.lang.reflect.Array;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Map;

/**
 * Writes objects as the SDK's text format, which {@link TextParser} reads: objects as
 * {@code {field:value,...}} from their non-static, non-transient fields (superclass fields first,
 * null fields left out), arrays and collections as {@code [...]}, strings quoted. Characters
 * outside printable ASCII are written as backslash-u escapes, so the text is plain ASCII.
 */
public final class DataParser {

    public final String toText(Object value) {
        StringBuilder builder = new StringBuilder();
        write(builder, value);
        return builder.toString();
    }

    private void write(StringBuilder builder, Object value) {
        if (value == null) {
            builder.append("null");
        } else if (value instanceof CharSequence || value instanceof Character || value instanceof Enum) {
            writeString(builder, value.toString());
        } else if (value instanceof Boolean) {
            builder.append(value.toString());
        } else if (value instanceof Number) {
            String number = value.toString();
            // NaN and infinite Double or Float values are written as null; e.g. 2.5 writes 2.5 but
            // 1.0/0 writes null.
            boolean finite = !(value instanceof Double && (((Double) value).isNaN() || ((Double) value).isInfinite()))
                    && !(value instanceof Float && (((Float) value).isNaN() || ((Float) value).isInfinite()));
            builder.append(finite ? number : "null");
        } else if (value.getClass().isArray()) {
            builder.append('[');
            int length = Array.getLength(value);
            for (int i = 0; i < length; i++) {
                if (i > 0) {
                    builder.append(',');
                }
                write(builder, Array.get(value, i));
            }
            builder.append(']');
        } else if (value instanceof Collection) {
            builder.append('[');
            boolean first = true;
            for (Object item : (Collection) value) {
                if (!first) {
                    builder.append(',');
                }
                first = false;
                write(builder, item);
            }
            builder.append(']');
        } else if (value instanceof Map) {
            builder.append('{');
            boolean first = true;
            for (Object entry : ((Map) value).entrySet()) {
                Map.Entry e = (Map.Entry) entry;
                if (!first) {
                    builder.append(',');
                }
                first = false;
                // Map keys become text with String.valueOf, so a null key is written as "null" and
                // the Integer key 1 is quoted as "1" by writeKey.
                writeKey(builder, String.valueOf(e.getKey()));
                write(builder, e.getValue());
            }
            builder.append('}');
        } else {
            writeObject(builder, value);
        }
    }

    private void writeObject(StringBuilder builder, Object value) {
        builder.append('{');
        boolean first = true;
        for (Field field : fieldsOf(value.getClass())) {
            Object fieldValue;
            try {
                fieldValue = field.get(value);
            } catch (IllegalAccessException e) {
                continue;
            }
            // Null fields are left out, so on reading MkxCore.convert finds no entry and leaves
            // that field as it is.
            if (fieldValue == null) {
                continue;
            }
            if (!first) {
                builder.append(',');
            }
            first = false;
            writeKey(builder, field.getName());
            write(builder, fieldValue);
        }
        builder.append('}');
    }

    /**
     * Returns readable instance fields of clazz and its superclasses; add(0, c) puts the topmost
     * class first, so for B extends A the list holds A's fields before B's.
     */
    static List<Field> fieldsOf(Class clazz) {
        List<Class> chain = new ArrayList<>();
        for (Class c = clazz; c != null && c != Object.class; c = c.getSuperclass()) {
            chain.add(0, c);
        }
        List<Field> fields = new ArrayList<>();
        for (Class c : chain) {
            for (Field field : c.getDeclaredFields()) {
                int modifiers = field.getModifiers();
                // Synthetic fields, such as an inner class's hidden reference to its enclosing
                // instance, are skipped so writing does not descend into that enclosing object.
                if (Modifier.isStatic(modifiers) || Modifier.isTransient(modifiers) || field.isSynthetic()) {
                    continue;
                }
                // Makes private fields readable here and settable in MkxCore.convert.
                field.setAccessible(true);
                fields.add(field);
            }
        }
        return fields;
    }

    private void writeKey(StringBuilder builder, String key) {
        // A key is written bare only if it is non-empty, starts with an ASCII identifier-start
        // character and has only ASCII identifier characters; e.g. errorCode stays bare, while
        // "1", "my key" and "" are quoted.
        boolean bare = key.length() > 0 && Character.isJavaIdentifierStart(key.charAt(0)) && key.charAt(0) < 128;
        for (int i = 1; bare && i < key.length(); i++) {
            char c = key.charAt(i);
            bare = c < 128 && Character.isJavaIdentifierPart(c);
        }
        if (bare) {
            builder.append(key);
        } else {
            writeString(builder, key);
        }
        builder.append(':');
    }

    private void writeString(StringBuilder builder, String text) {
        builder.append('"');
        for (int i = 0; i < text.length(); i++) {
            char c = text.charAt(i);
            switch (c) {
                case '"':
                    builder.append("\\\"");
                    break;
                case '\\':
                    builder.append("\\\\");
                    break;
                case '\n':
                    builder.append("\\n");
                    break;
                case '\r':
                    builder.append("\\r");
                    break;
                case '\t':
                    builder.append("\\t");
                    break;
                default:
                    if (c < 0x20 || c > 0x7e) {
                        builder.append(String.format("\\u%04x", (int) c));
                    } else {
                        builder.append(c);
                    }
            }
        }
        builder.append('"');
    }
}
