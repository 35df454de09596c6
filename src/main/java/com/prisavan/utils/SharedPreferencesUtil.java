/*
 * Wraps SharedPreferences: the getters read with a default, and edit returns an Editor whose put
 * methods chain and take effect only on apply.
 */
package com.prisavan.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

/**
 * A preferences file: the named one, or the app's default file when the name is null.
 */
public class SharedPreferencesUtil {
    private final SharedPreferences preferences;

    public SharedPreferencesUtil(Context context, String name, int mode) {
        // A null name picks the app's default file, for which mode is not used.
        preferences = name == null ? PreferenceManager.getDefaultSharedPreferences(context) : context.getSharedPreferences(name, mode);
    }

    public String getString(String key, String defValue) {
        return preferences.getString(key, defValue);
    }

    public boolean getBoolean(String key, boolean defValue) {
        return preferences.getBoolean(key, defValue);
    }

    public int getInt(String key, int defValue) {
        return preferences.getInt(key, defValue);
    }

    public Editor edit() {
        // Each call wraps a fresh editor, whose changes stay separate until its own apply.
        return new Editor(preferences.edit());
    }

    /**
     * Returns itself from every put so calls chain, as in edit().putString(key, value).apply().
     */
    public static class Editor {
        private final SharedPreferences.Editor editor;

        Editor(SharedPreferences.Editor editor) {
            this.editor = editor;
        }

        public Editor putString(String key, String value) {
            editor.putString(key, value);
            return this;
        }

        public Editor putBoolean(String key, boolean value) {
            editor.putBoolean(key, value);
            return this;
        }

        public Editor putInt(String key, int value) {
            editor.putInt(key, value);
            return this;
        }

        public Editor putLong(String key, long value) {
            editor.putLong(key, value);
            return this;
        }

        public void apply() {
            // Updates the in-memory values at once and writes the file in the background, without
            // reporting a failure.
            editor.apply();
        }
    }
}
