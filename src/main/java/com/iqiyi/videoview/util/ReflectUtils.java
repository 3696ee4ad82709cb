/*
 * Reads a field's value by name through reflection, searching the object's class and then its
 * superclasses.
 */
package com.iqiyi.videoview.util;

import java.lang.reflect.Field;

import org.velreren.android.corejar.debug.DebugLog;

public class ReflectUtils {

    /**
     * Returns null both when no field is found and when reading fails (logged), so this cannot be
     * told apart from a field holding null. obj must be non-null.
     */
    public static Object getFieldValue(Object obj, String fieldName) {
        Object fieldValue = null;
        Field field = findField(obj, fieldName);
        if (null != field) {
            try {
                field.setAccessible(true);
                fieldValue = field.get(obj);
            } catch (Exception e) {
                DebugLog.w("{ReflectUtils}", "getFieldValue has excetpion, e = ", e);
            }
        }
        return fieldValue;
    }

    /**
     * 沿类的继承链向上查找声明的字段，找不到返回 null
     */
    private static Field findField(Object obj, String fieldName) {
        Field field = null;
        Class<?> tClass = obj.getClass();
        // getDeclaredField sees only one class's own fields, private ones included, so each miss
        // moves to the superclass, stopping at Object.
        while (tClass != Object.class) {
            try {
                field = tClass.getDeclaredField(fieldName);
                return field;
            } catch (Exception e) {
                tClass = tClass.getSuperclass();
            }
        }
        return field;
    }
}
