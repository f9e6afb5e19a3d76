/*
 * Converts Chinese text to lower-case ASCII pinyin with a single ICU Transliterator created on
 * first use. The method is synchronized, so the lazy creation and each conversion run on one
 * thread at a time.
 */
package com.pelledor.gxznwg.ui.widget.pinyin;

import android.icu.text.Transliterator;

/**
 * 汉字转拼音（小写、无空格、不带声调），例如"南宁" → "nanning"
 */
public class PinYin {

    private static Transliterator transliterator;

    public static synchronized String getPinYin(String input) {
        if (input == null) {
            return "";
        }
        if (transliterator == null) {
            // android.icu is only present from API 24.
            transliterator = Transliterator.getInstance("Han-Latin/Names; Latin-ASCII; Lower");
        }
        // Spaces between syllables are removed, and null input gives an empty string.
        return transliterator.transliterate(input).replace(" ", "");
    }
}
