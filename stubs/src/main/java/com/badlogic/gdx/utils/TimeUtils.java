// Stand-in for libGDX (com.badlogic.gdx.utils.TimeUtils): the clock, the same one that times the frames.
package com.badlogic.gdx.utils;

import android.os.SystemClock;

public class TimeUtils {
    /** The current time in milliseconds */
    public static long millis() {
        return SystemClock.uptimeMillis();
    }
}
