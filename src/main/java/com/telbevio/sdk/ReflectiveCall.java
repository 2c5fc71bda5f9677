/*
 * Builds and runs a reflective method call: parameter types and values are collected in matching
 * order, then the method is found by name and types and invoked on the instance or, after
 * useClass, statically.
 */
package com.telbevio.sdk;

import com.telbevio.sdk.IntentUtils.IntentResolver;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

public class ReflectiveCall {

	private List<Class<?>> paramTypes;
	private List<Object> paramValues;
	private final String methodName;
	private final Object target;
	private boolean useStatic;
	private Class<?> targetClass;

	/**
	 * True for null, empty or whitespace-only text, e.g. "  ".
	 */
	public static boolean isEmpty(String s) {
		return s == null || s.trim().length() == 0;
	}

	public static boolean isNotEmpty(String s) {
		return !isEmpty(s);
	}

	public ReflectiveCall(Object obj, String method) {
		target = obj;
		methodName = method;
		paramTypes = new ArrayList<Class<?>>();
		paramValues = new ArrayList<Object>();
		targetClass = target != null ? target.getClass() : null;
	}

	public final <T> ReflectiveCall addParam(Class<T> type, T item) {
		paramTypes.add(type);
		paramValues.add(item);

		return this;
	}

	public final ReflectiveCall useClass(Class<?> type) {
		useStatic = true;
		targetClass = type;
		return this;
	}

	public final Object invoke() throws IllegalAccessException,
			NoSuchMethodException, InvocationTargetException {
		Class<?>[] paramTypeArray = new Class<?>[paramTypes.size()];
		paramTypeArray = paramTypes.toArray(paramTypeArray);
		Method method = IntentResolver.findMethod(targetClass, methodName,
				paramTypeArray);
		Object[] paramArray = paramValues.toArray();
		// Lookup and invocation errors are thrown to the caller; a static call passes null as the
		// receiver.
		return useStatic ? method.invoke(null, paramArray) : method
				.invoke(target, paramArray);
	}

}
