package com.ixbevia.lib_common.util;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

/**
 * Builds an instance of the class that a subclass gives as a type argument of its generic
 * superclass (for example the presenter of BaseMvpActivity&lt;P&gt;). Returns null when the
 * argument is not a concrete class or cannot be instantiated.
 */
public class GenericUtils {

    public static <T> T createGenericInstance(Object obj, int index) {
        Class<?> clazz = obj.getClass();
        while (clazz != null) {
            Type type = clazz.getGenericSuperclass();
            if (type instanceof ParameterizedType) {
                Type[] args = ((ParameterizedType) type).getActualTypeArguments();
                if (index < args.length && args[index] instanceof Class) {
                    try {
                        return (T) ((Class<?>) args[index]).newInstance();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                return null;
            }
            clazz = clazz.getSuperclass();
        }
        return null;
    }

    public static <T> T getGenericType(Object obj, int index) {
        return createGenericInstance(obj, index);
    }
}
