package com.evberio.networklib;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

/**
 * Reads the type argument a subclass gives its generic superclass, e.g. the T of a converter.
 */
final class TypeUtils {

	private TypeUtils() {
	}

	/**
	 * For class A extends B&lt;List&lt;X&gt;&gt; this returns List&lt;X&gt;. Throws when the
	 * superclass is not parameterized, e.g. a converter created without a type argument.
	 */
	static Type getSupertypeArgument(Class<?> subclass) {
		Type superclass = subclass.getGenericSuperclass();
		if (superclass instanceof Class) {
			throw new RuntimeException("Missing type parameter.");
		}
		ParameterizedType parameterized = (ParameterizedType) superclass;
		return parameterized.getActualTypeArguments()[0];
	}
}
