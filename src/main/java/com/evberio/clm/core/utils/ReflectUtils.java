/*
 * Looks up fields and methods by name on a class and then on each superclass in turn, and reads,
 * writes or invokes them after setAccessible(true). The target may be an instance or a Class
 * object; with a Class, the search starts at that class and only static members can be read or
 * invoked. Lookup and access failures are logged under the class's simple name and come back as
 * null or false.
 */
package com.evberio.clm.core.utils;

import android.util.Log;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

/**
 * 类型反射工具库,通过反射访问的字段和方法，都会强制设置为:{@link
 * Field#setAccessible(boolean)}
 */
public class ReflectUtils {

    private final static String TAG = ReflectUtils.class.getSimpleName();

    private ReflectUtils() {
    }

    public static Field getField(Class<?> classz, String name) {
        Field field = null;
        // The nearest declaration wins, so a subclass field hides a superclass field of the same
        // name.
        do {
            try {
                field = classz.getDeclaredField(name);
            } catch (NoSuchFieldException e) {
                // Move one level up; past Object the superclass is null, and the search ends with
                // null.
                classz = classz.getSuperclass();
                if (classz == null) {
                    Log.e(TAG, String.format("Not found field:%s", name), e);
                    field = null;
                    break;
                }
                continue;
            }
            break;
        } while (true);
        return field;
    }

    public static Object getFiledValue(Object object, String fieldName) {
        Object fieldValue = null;
        try {
            // A null object throws here and is caught below, so the result is null; a field that
            // holds null gives the same result.
            Class<?> classz = objectToClass(object);
            Field field = getField(classz, fieldName);
            if (field == null) {
                Log.e(TAG,"[getFiledValue] field not found:" + fieldName);
            } else {
                field.setAccessible(true);
                fieldValue = field.get(object);
            }
        } catch (IllegalAccessException | IllegalArgumentException
                | NullPointerException e) {
            Log.e(TAG, String.format("Access field fail,"
                            + "object is:%s,field name:%s", getType(object),
                    fieldName));
        }
        return fieldValue;
    }

    public static Method getMethod(Class<?> classz, String methodName,
                                   Class<?>... parameterClasses) {
        Method method = null;
        do {
            try {
                // Parameter classes must equal the declared ones exactly; getDeclaredMethod
                // applies no widening or subtype match.
                method = classz.getDeclaredMethod(methodName, parameterClasses);
            } catch (NoSuchMethodException | NullPointerException e) {
                classz = classz.getSuperclass();
                if (classz == null) {
                    Log.e(TAG, String.format("Not found method:%s", methodName), e);
                    break;
                }
                continue;
            }
            break;
        } while (true);
        return method;
    }

    private static String getType(Object object) {
        return object == null ? "Null" : object.getClass().toString();
    }

    public static Object invokeMethod(Object object, String methodName,
                                      Object... args) {
        Object methodValue = null;
        try {
            // Types come from the runtime classes of args, so primitives become wrappers: passing
            // 5 searches for a method taking Integer and misses one taking int. A null argument
            // throws here and is logged.
            Class<?>[] paramClasses = objectToClass(args);
            Method method = getMethod(objectToClass(object), methodName,
                    paramClasses);
            if (method == null) {
                Log.e(TAG, "method not found:" + methodName);
            } else {
                method.setAccessible(true);
                // An exception from the method arrives as InvocationTargetException and is only
                // logged; a void method and a failure both return null.
                methodValue = method.invoke(object, args);
            }
        } catch (IllegalAccessException | NullPointerException
                | InvocationTargetException | IllegalArgumentException e) {
            Log.e(TAG, String.format(
                    "Invoke method fail," + "object is:%s,method name is:%s",
                    getType(object), methodName));
        }
        return methodValue;
    }

    /**
     * A Class argument stands for the type itself, not for an instance of Class.
     */
    private static Class objectToClass(Object object) {
        return object instanceof Class ? (Class) object : object.getClass();
    }

    /**
     * Chosen over the single-object overload when an Object[] is passed; each element must be
     * non-null.
     */
    public static Class<?>[] objectToClass(Object... objects) {
        Class<?>[] classz = new Class<?>[objects.length];
        for (int i = 0; i < objects.length; i++) {
            classz[i] = objectToClass(objects[i]);
        }
        return classz;
    }

    public static boolean setFieldValue(Object object, String fieldName,
                                        Object fieldValue) {
        boolean flag = false;
        // Outside any try: a null object throws NullPointerException instead of returning false.
        Class<?> classz = objectToClass(object);
        Field field = getField(classz, fieldName);
        if(field != null){
            flag = setFieldValue(object, field, fieldValue);
        }else{
            Log.e(TAG,String.format("Not found field:%s",fieldName));
        }
        return flag;
    }

    private static boolean setFieldValue(Object object, Field field,
                                         Object fieldValue) {
        boolean flag = false;
        try {
            field.setAccessible(true);
            // A value that does not fit the field type, such as a String for an int field, raises
            // IllegalArgumentException and gives false.
            field.set(object, fieldValue);
            flag = true;
        } catch (IllegalAccessException | IllegalArgumentException
                | NullPointerException e) {
            Log.e(TAG, String.format("set field value fail, "
                            + "object is:%s filed name:%s filed type:%s,value type:%s",
                    object.getClass(), field.getName(), field.getType(),
                    getType(fieldValue)), e);
        }
        return flag == true;
    }
}
