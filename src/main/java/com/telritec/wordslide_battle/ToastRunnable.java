/*
 * Shows a toast on the UI thread, long when requested and short otherwise.
 */
package com.telritec.wordslide_battle;

import android.widget.Toast;

class ToastRunnable implements Runnable {
    final AndroidPlatform platform;
    private final boolean longDuration;
    private final CharSequence text;

    ToastRunnable(AndroidPlatform platform, boolean longDuration, CharSequence text) {
        this.platform = platform;
        this.longDuration = longDuration;
        this.text = text;
    }

    @Override
    public void run() {
        // 0 is the value of Toast.LENGTH_SHORT, so a false flag gives a short toast.
        int duration = 0;
        if (longDuration) {
            duration = Toast.LENGTH_LONG;
        }
        Toast.makeText(platform.activity, text, duration).show();
    }
}
