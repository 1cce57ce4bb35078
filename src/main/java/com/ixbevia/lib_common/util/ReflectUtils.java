package com.ixbevia.lib_common.util;

import java.lang.reflect.Field;

public class ReflectUtils {

    /**
     * Reads a field, private ones included, declared by the target's class or one of its
     * superclasses; null when there is no such field or it cannot be read.
     */
    public static Object getFieldValue(Object target, String fieldName) {
        for (Class<?> c = target.getClass(); c != null; c = c.getSuperclass()) {
            try {
                Field field = c.getDeclaredField(fieldName);
                field.setAccessible(true);
                return field.get(target);
            } catch (NoSuchFieldException e) {
                // look in the superclass
            } catch (Exception e) {
                e.printStackTrace();
                return null;
            }
        }
        return null;
    }
}
