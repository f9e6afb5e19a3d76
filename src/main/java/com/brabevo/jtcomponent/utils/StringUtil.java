/*
 * Null-safe emptiness check for strings; a whitespace-only string counts as non-empty.
 */
package com.brabevo.jtcomponent.utils;

public class StringUtil {

    /**
     * null或""时为true
     */
    public static boolean isEmpty(String str) {
        return str == null || str.length() == 0;
    }
}
