// Stand-in for libGDX (com.badlogic.gdx.Preferences): named, persistent key/value settings.
package com.badlogic.gdx;

public interface Preferences {
    boolean b(String key, boolean defValue);

    long b(String key, long defValue);

    int b(String key, int defValue);

    String b(String key, String defValue);

    void a(String key, boolean value);

    void a(String key, long value);

    void a(String key, int value);

    void a(String key, String value);

    /** flush: writes the values put since the last flush */
    void a();
}
