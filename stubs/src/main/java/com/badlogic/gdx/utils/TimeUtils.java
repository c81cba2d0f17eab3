// Stand-in for libGDX (com.badlogic.gdx.utils.TimeUtils): the clock.
package com.badlogic.gdx.utils;

public class TimeUtils {
    /** millis: the current time in milliseconds */
    public static long b() {
        return System.currentTimeMillis();
    }
}
