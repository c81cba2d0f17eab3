// Stand-in for libGDX (com.badlogic.gdx.utils.StringBuilder): a reusable string builder.
package com.badlogic.gdx.utils;

/**
 * Every call is passed on to a java.lang.StringBuilder.
 */
public class StringBuilder {
    private final java.lang.StringBuilder chars = new java.lang.StringBuilder();

    public void setLength(int length) {
        chars.setLength(length);
    }

    public StringBuilder append(String text) {
        chars.append(text);
        return this;
    }

    public StringBuilder append(int value) {
        chars.append(value);
        return this;
    }

    @Override
    public String toString() {
        return chars.toString();
    }
}
