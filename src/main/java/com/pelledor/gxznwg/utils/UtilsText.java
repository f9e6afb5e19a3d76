/*
 * Appends a suffix only when the text is non-empty, and otherwise returns an empty string.
 */
package com.pelledor.gxznwg.utils;

import android.text.TextUtils;

public class UtilsText {
    public static String getText(String text, String s) {
        if (!TextUtils.isEmpty(text)) {
            return text + s;
        } else {
            return "";
        }
    }
}
