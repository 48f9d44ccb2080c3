/*
 * Reports whether an object is an instance of a boxed primitive type or of String; every check
 * returns false for null.
 */
package com.evberio.clm.core.utils;

/**
 * 类型工具类
 * 判断变量类型
 *
 */
public class TypeUtils {

    public static boolean isBool(Object obj) {
        // A primitive argument is autoboxed to its wrapper before the call, so the wrapper check
        // is the one that matches it; isInstance on a primitive class object such as boolean.class
        // returns false for any argument.
        return Boolean.class.isInstance(obj) || boolean.class.isInstance(obj);
    }

    public static boolean isChart(Object obj) {
        return Character.class.isInstance(obj) || char.class.isInstance(obj);
    }

    public static boolean isDouble(Object obj) {
        return Double.class.isInstance(obj) || double.class.isInstance(obj);
    }

    public static boolean isFloat(Object obj) {
        return Float.class.isInstance(obj) || float.class.isInstance(obj);
    }

    public static boolean isInt(Object obj) {
        return Integer.class.isInstance(obj) || int.class.isInstance(obj);
    }

    public static boolean isLong(Object obj) {
        return Long.class.isInstance(obj) || long.class.isInstance(obj);
    }

    public static boolean isShort(Object obj) {
        return Short.class.isInstance(obj) || short.class.isInstance(obj);
    }

    public static boolean isString(Object obj) {
        return String.class.isInstance(obj);
    }
}
