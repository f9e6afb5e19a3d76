/*
 * Holds the default SharedPreferences for a context and lazily creates one Editor, which every
 * later getEditor call shares.
 */
package com.brabevo.jtandroid.function;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

/**
 * 应用设置：默认SharedPreferences和同一个Editor
 */
public class AppSetting {

    private SharedPreferences sharedPreferences;

    private SharedPreferences.Editor editor;

    public AppSetting(Context context) {
        sharedPreferences = PreferenceManager.getDefaultSharedPreferences(context);
    }

    public SharedPreferences getSharedPreferences() {
        return sharedPreferences;
    }

    public SharedPreferences.Editor getEditor() {
        // The Editor is created on first request and then reused, so pending changes from
        // different callers are committed together.
        if (editor == null) {
            editor = sharedPreferences.edit();
        }
        return editor;
    }
}
