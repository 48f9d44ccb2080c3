/*
 * Stores objects in a named SharedPreferences file and rebuilds them from it, either one value at
 * a time or field by field through reflection. save puts the declared fields of a class under
 * their own field names into one editor, which is applied once at the end. With superExists, the
 * direct superclass's fields go in first. get makes a fresh instance with the no-argument
 * constructor and reads the same fields back in the same order. Only String, boolean, int, short,
 * byte, long, float and double fields and their wrappers are handled; fields of other types are
 * skipped both ways.
 */
package com.evberio.clm.core.utils;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.support.v4.content.SharedPreferencesCompat;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;

public class PreObjectOperate {

	@SuppressLint("CommitPrefEdits")
	public static void saveField(Context context, String projectName, String fieldName, Object obj){

		// Null arguments make this a no-op; a value of a type other than the five below still
		// applies an unchanged editor.
		if(context!=null&&projectName!=null&&fieldName!=null&&obj!=null){

			Editor editor = SharePreferencesUtils.getSharedPreferences(context, projectName).edit();

			if(obj instanceof String){
				editor.putString(fieldName, (String)obj);
			}else if (obj instanceof Boolean) {
				editor.putBoolean(fieldName, (Boolean)obj);
			}else if (obj instanceof Integer) {
				editor.putInt(fieldName, (Integer)obj);
			}else if (obj instanceof Long) {
				editor.putLong(fieldName, (Long)obj);
			}else if (obj instanceof Float) {
				editor.putFloat(fieldName, (Float)obj);
			}
			sEditorCompat.apply(editor);
		}
	}

	@SuppressLint("CommitPrefEdits")
	public static <T> void save(Context context,String projectName,Class<T> clazz, T obj,boolean superExists) {
		// Keys are bare field names, so classes saved under the same projectName share keys such
		// as an id field.
		if (clazz == null || projectName == null || obj == null) {
			return;
		}
		Editor editor = SharePreferencesUtils.getSharedPreferences(context, projectName).edit();
		// Superclass fields are put first, so a field that the class redeclares with the same name
		// ends up stored with the class's own value.
		if(superExists){
			Field fields[] = clazz.getSuperclass().getDeclaredFields();// 获取实体类的所有父属性
			// An exception in saveFields ends that field array early; values already put stay in
			// the editor and are still applied below.
			try {
				saveFields(context, fields, editor, obj);
			} catch (Exception e) {
				LogUtil.i("PreObjectOperate", "保存父类属性出现异常");
			}
		}

		Field fields[] = clazz.getDeclaredFields();// 获取实体类的所有属性,返回Field数组
		try {
			saveFields(context, fields, editor, obj);
		} catch (Exception e) {
			LogUtil.i("PreObjectOperate", "保存属性出现异常");
		}
		sEditorCompat.apply(editor);

	}

	public static <T> T get(Context context,String projectName,Class<T> clazz, boolean superExists) {
		if(context==null||projectName==null||clazz==null){
			return null;
		}

		SharedPreferences shared = SharePreferencesUtils.getSharedPreferences(context, projectName);
		T obj = null;
		// Needs an accessible no-argument constructor; otherwise the method returns null.
		try {
			obj = clazz.newInstance();
		} catch (Exception e) {
			return null;
		}

		if(superExists){
			Field fields[] = clazz.getSuperclass().getDeclaredFields();// 获取实体类的所有父属性
			try {
				getFilelds(context, fields, obj, shared);
			} catch (Exception e) {
				LogUtil.i("PreObjectOperate", "获取父属性值出现异常");
				return null;
			}
		}

		Field fields[] = clazz.getDeclaredFields();// 获取实体类的所有属性,返回Field数组
		try {
			getFilelds(context, fields, obj, shared);
		} catch (Exception e) {
			LogUtil.i("PreObjectOperate", "获取属性值出现异常");
			return null;
		}
		return obj;
	}


	/**
	 * Shared by saveField and save so their editors are written with apply, not commit.
	 */
	private static SharedPreferencesCompat.EditorCompat sEditorCompat = SharedPreferencesCompat.EditorCompat.getInstance();
	/**
	 * 读取成员变量的值
	 * @param fields 成员变量
	 * @param obj 将成员变量存储到的对象
	 * @param shared 读取内部的类
	 * @param <T> 泛型
     */
	private static <T> void getFilelds(Context context, Field[] fields, T obj,SharedPreferences shared) {
		// Kept outside the loop so the catch can log which field failed.
		String perKey = null;
		for (Field field: fields) {
			try {
				int modifiers = field.getModifiers();
						// Final and static fields are skipped here, so constants and class state
						// are never overwritten from storage.
						if (Modifier.isFinal(modifiers) || Modifier.isStatic(modifiers)) { //屏蔽final和static类型
							continue;
						}

						perKey = field.getName();
						String type = field.getGenericType().toString();//获取属性的类型
						field.setAccessible(true);// 设置通过反射访问该成员变量 

						// A missing key writes the default (null, 0 or false) into the field,
						// replacing any value the constructor set.
						if (type.equals("class java.lang.String")) { // 如果type是类类型，则前面包含"class "，后面跟类名
							String result = shared.getString(perKey, null);//读取String
							field.set(obj, result);//将读取的值存储到属性中
						} else if (type.equals("class java.lang.Integer") || type.equals("int")) {
							int result = shared.getInt(perKey, 0);
							field.set(obj, result);
						} else if (type.equals("class java.lang.Short") || type.equals("short")) {
							// Short and byte were saved with putInt, so they are read as int and
							// cast back.
							int result = shared.getInt(perKey, 0);
							field.set(obj, (short) result);
						} else if (type.equals("class java.lang.Byte") || type.equals("byte")) {
							int result = shared.getInt(perKey, 0);
							field.set(obj, (byte) result);
						} else if (type.equals("class java.lang.Long") || type.equals("long")) {
							long result = shared.getLong(perKey, 0);
							field.set(obj, result);
						} else if (type.equals("class java.lang.Double") || type.equals("class java.lang.Float") || type.equals("double") || type.equals("float")) {
							// Doubles were stored as float, so 0.1 comes back as
							// 0.10000000149011612. The Double wrapper needs an explicit double
							// box, while Field.set widens a Float for a primitive double field.
							float result = shared.getFloat(perKey, 0);
							field.set(obj, type.equals("class java.lang.Double") ? (Object) (double) result : (Object) result);
						} else if (type.equals("class java.lang.Boolean") || type.equals("boolean")) {
							boolean result = shared.getBoolean(perKey, false);
							field.set(obj, result);
						}
			} catch (Exception e2) {
				LogUtil.e("PreObjectOperate",e2,"fieldName="+perKey+","+ e2.getMessage());
			}
		}
	}
	/**
	 * 通过反射获取成员变量的值，并存到Editor中
	 * @param fields 对象的属性
	 * @param editor 将属性的值保存的类
	 * @param obj 对象
     */
	private static void saveFields(Context context,Field[] fields, Editor editor, Object obj) throws IllegalAccessException {
			// Unlike getFilelds, final and static fields are not filtered here.
			for (Field field : fields) {

			String perKey = field.getName();
			String type = field.getGenericType().toString();//获取属性的类型
			field.setAccessible(true);//设置访问该属性


      if (type.equals("class java.lang.String")) { // String类型
              String temp = (String) field.get(obj);
              // Null is not written, so an earlier stored value for the key stays.
              if (temp != null)
                      editor.putString(perKey, temp);
              } else if (type.equals("class java.lang.Integer") || type.equals("int")) {
                      // Unboxing a null wrapper throws, and the exception leaves this method,
                      // skipping the remaining fields.
                      int temp = (Integer) field.get(obj);
              // Zero and negatives are not written: saving count = 0 over a stored 5 leaves 5, and
              // get then returns 5.
              if (temp > 0)
                      editor.putInt(perKey, temp);
              } else if (type.equals("class java.lang.Short") || type.equals("short")) {
                      int temp = ((Number) field.get(obj)).intValue();
              if (temp > 0)
                      editor.putInt(perKey, temp);
              } else if (type.equals("class java.lang.Byte") || type.equals("byte")) {
                      int temp = ((Number) field.get(obj)).intValue();
              if (temp > 0)
                      editor.putInt(perKey, temp);
              } else if (type.equals("class java.lang.Long") || type.equals("long")) {
                      long temp = (Long) field.get(obj);
              // Unlike the other numbers, negative longs are written; only 0 is skipped.
              if (temp != 0)
                      editor.putLong(perKey, temp);
              } else if (type.equals("class java.lang.Double") || type.equals("class java.lang.Float") || type.equals("double") || type.equals("float")) {
                      float temp = ((Number) field.get(obj)).floatValue();
              if (temp > 0)
                      editor.putFloat(perKey, temp);
              } else if (type.equals("class java.lang.Boolean") || type.equals("boolean")) {
                      Boolean temp = (Boolean) field.get(obj);
              if (temp != null)
                      editor.putBoolean(perKey,temp);
             }
		}
	}

	public static Object getField(Context context, String projectName, String fieldName, Object defaultValue) {
		if (context == null || projectName == null || fieldName == null || defaultValue == null) {
			return null;
		}
		SharedPreferences shared = SharePreferencesUtils.getSharedPreferences(context, projectName);

		// The runtime type of defaultValue picks the getter; if the key was stored with another
		// type, SharedPreferences throws ClassCastException.
		if (defaultValue instanceof String) { // String类型
			return shared.getString(fieldName, (String)defaultValue);//读取String
		} else if (defaultValue instanceof Integer) {
			return shared.getInt(fieldName, (Integer)defaultValue);
		} else if (defaultValue instanceof Long) {
			return shared.getLong(fieldName, (Long)defaultValue);
		} else if (defaultValue instanceof Float) {
			return shared.getFloat(fieldName,(Float)defaultValue);
		} else if (defaultValue instanceof Boolean) {
			return shared.getBoolean(fieldName, (Boolean)defaultValue);
		} else {
			return null;
		}
	}
}
