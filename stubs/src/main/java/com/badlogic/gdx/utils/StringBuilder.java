// Stand-in for libGDX (com.badlogic.gdx.utils.StringBuilder): a reusable string builder.
package com.badlogic.gdx.utils;

public class StringBuilder {
    private final java.lang.StringBuilder chars = new java.lang.StringBuilder();

    /** setLength */
    public void a(int length) {
        chars.setLength(length);
    }

    /** append */
    public StringBuilder b(String text) {
        chars.append(text);
        return this;
    }

    /** append */
    public StringBuilder b(int value) {
        chars.append(value);
        return this;
    }

    @Override
    public String toString() {
        return chars.toString();
    }
}
