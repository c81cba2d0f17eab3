// Stand-in for libGDX (com.badlogic.gdx.Preferences): named, persistent key/value settings.
package com.badlogic.gdx;

public interface Preferences {
    boolean getBoolean(String key, boolean defValue);

    long getLong(String key, long defValue);

    int getInteger(String key, int defValue);

    String getString(String key, String defValue);

    void putBoolean(String key, boolean value);

    void putLong(String key, long value);

    void putInteger(String key, int value);

    void putString(String key, String value);

    /** Writes the values put since the last flush */
    void flush();
}
