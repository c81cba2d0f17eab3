package com.pelverix.android;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

/**
 * A helper class for reflection.
 */
final class ReflectionHelper {

	/**
	 * Invoke the named public method on the given instance.
	 */
	public static <T> T invoke(Object instance, String methodName, Class<?>[] parameterTypes, Object[] params) {
		return invokeMethod(instance, methodName, parameterTypes, params);
	}
	
	/**
	 * Helper method. Invokes the named public method and returns its result.
	 * @param instance the object to invoke the method on
	 * @param methodName the method name
	 * @param parameterTypes the method parameter types
	 * @param params the arguments to pass
	 * @return the value returned by the method.
	 */
	@SuppressWarnings("unchecked")
	private static <T> T invokeMethod(Object instance, String methodName, Class<?>[] parameterTypes, Object[] params) {
		try {
			final Class<?> klass = (instance != null) ? instance.getClass() : Class.forName(null);
			final Method method = klass.getMethod(methodName, parameterTypes);
			return (T) method.invoke(instance, params);
		} catch (NoSuchMethodException e) {
			throw new RuntimeException(e);
		} catch (IllegalAccessException e) {
			throw new RuntimeException(e);
		} catch (InvocationTargetException e) {
			throw new RuntimeException(e);
		} catch (ClassNotFoundException e) {
			throw new RuntimeException(e);
		}
	}
}
