/*
 * Builds a map from an object's declared instance fields to their current values using reflection,
 * in the order getDeclaredFields returns them.
 */
package com.brabevo.jtcomponent.utils;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.LinkedHashMap;
import java.util.Map;

public class ObjectsUtil {

    /**
     * 对象声明的字段名和值（静态字段除外）
     */
    public static Map<String, Object> getMapFromObject(Object object) throws IllegalAccessException {
        Map<String, Object> map = new LinkedHashMap<>();
        // Covers only fields declared on the runtime class itself; inherited fields are not
        // included.
        for (Field field : object.getClass().getDeclaredFields()) {
            if (Modifier.isStatic(field.getModifiers()) || field.isSynthetic()) {
                continue;
            }
            field.setAccessible(true);
            map.put(field.getName(), field.get(object));
        }
        return map;
    }
}
