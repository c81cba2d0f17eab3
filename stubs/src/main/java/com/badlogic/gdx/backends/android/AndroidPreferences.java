// Stand-in for libGDX (com.badlogic.gdx.backends.android.AndroidPreferences): Preferences kept in SharedPreferences.
package com.badlogic.gdx.backends.android;

import android.content.SharedPreferences;

import com.badlogic.gdx.Preferences;

/**
 * Reads go straight to the SharedPreferences; puts collect in one lazily made editor and are seen
 * only after flush commits it.
 */
public class AndroidPreferences implements Preferences {
    private final SharedPreferences preferences;
    private SharedPreferences.Editor editor;

    public AndroidPreferences(SharedPreferences preferences) {
        this.preferences = preferences;
    }

    private SharedPreferences.Editor edit() {
        if (editor == null) editor = preferences.edit();
        return editor;
    }

    public boolean getBoolean(String key, boolean defValue) { return preferences.getBoolean(key, defValue); }

    public long getLong(String key, long defValue) { return preferences.getLong(key, defValue); }

    public int getInteger(String key, int defValue) { return preferences.getInt(key, defValue); }

    public String getString(String key, String defValue) { return preferences.getString(key, defValue); }

    public void putBoolean(String key, boolean value) { edit().putBoolean(key, value); }

    public void putLong(String key, long value) { edit().putLong(key, value); }

    public void putInteger(String key, int value) { edit().putInt(key, value); }

    public void putString(String key, String value) { edit().putString(key, value); }

    public void flush() {
        if (editor != null) {
            editor.commit();
            editor = null;
        }
    }
}
