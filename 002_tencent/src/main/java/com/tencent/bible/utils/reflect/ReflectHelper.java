package com.tencent.bible.utils.reflect;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

/**
 * Calls a method found by name and parameter types (a public one, inherited too, or one the
 * class declares).
 */
public class ReflectHelper {

    /**
     * @param receiver null for a static method
     * @throws IllegalStateException when the method is missing, not reachable, or throws
     */
    public static Object invokeMethod(Class<?> cls, String name, Object receiver, Class<?>[] types, Object[] args) {
        try {
            Method method;
            try {
                method = cls.getMethod(name, types);
            } catch (NoSuchMethodException e) {
                method = cls.getDeclaredMethod(name, types);
            }
            method.setAccessible(true);
            return method.invoke(receiver, args);
        } catch (InvocationTargetException e) {
            throw new IllegalStateException(name + " failed", e.getCause());
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("can't call " + cls.getName() + "." + name, e);
        }
    }
}
