// Stand-in for libGDX (com.badlogic.gdx.backends.android.AndroidGraphics): the game's view, which draws nothing; on the
// main looper it runs the listener's create, resize (the view's size) and, every frame with the elapsed time,
// the posted runnables, the due Timer tasks and render.
package com.badlogic.gdx.backends.android;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.view.View;

import com.badlogic.gdx.ApplicationListener;
import com.badlogic.gdx.Graphics;
import com.badlogic.gdx.utils.Timer;

public class AndroidGraphics implements Graphics, Runnable {
    static final long FRAME_MILLIS = 16;

    private final View view;
    private final AndroidApplication app;
    final ApplicationListener listener;
    /**
     * Every frame runs on the Android main thread, so listener calls share it with UI and input
     * callbacks, whereas libGDX renders on a separate GL thread.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    private boolean created, running;
    private int lastWidth, lastHeight;
    private long lastFrameTime, frameId;
    private float delta;

    AndroidGraphics(Context context, AndroidApplication app, ApplicationListener listener, AndroidInput input) {
        view = new View(context);
        this.app = app;
        this.listener = listener;
        view.setFocusable(true);
        view.setFocusableInTouchMode(true);
        view.requestFocus();
        view.setOnTouchListener(input);
        view.setOnKeyListener(input);
    }

    public View getView() {
        return view;
    }

    public float getDeltaTime() {
        return delta;
    }

    public int getWidth() {
        return view.getWidth() > 0 ? view.getWidth() : view.getResources().getDisplayMetrics().widthPixels;
    }

    public int getHeight() {
        return view.getHeight() > 0 ? view.getHeight() : view.getResources().getDisplayMetrics().heightPixels;
    }

    public long getFrameId() {
        return frameId;
    }

    /** One frame. */
    @Override
    public void run() {
        if (!running) return;
        long now = SystemClock.uptimeMillis();
        if (!created) {
            created = true;
            lastFrameTime = now;
            listener.create();
        }
        if (getWidth() != lastWidth || getHeight() != lastHeight) {
            lastWidth = getWidth();
            lastHeight = getHeight();
            listener.resize(lastWidth, lastHeight);
        }
        delta = (now - lastFrameTime) / 1000f;
        lastFrameTime = now;
        app.runPostedRunnables();
        Timer.instance.update();
        listener.render();
        frameId++;
        // Frames are paced by a fixed 16 ms delay from each frame's start, not by the display's
        // vsync as in libGDX.
        if (running) handler.postAtTime(this, this, now + FRAME_MILLIS);
    }

    void start() {
        if (running) return;
        running = true;
        if (created) {
            lastFrameTime = SystemClock.uptimeMillis();
            listener.resume();
        }
        handler.post(this);
    }

    void stop() {
        if (!running) return;
        running = false;
        handler.removeCallbacks(this);
        if (created) listener.pause();
    }

    void destroy() {
        stop();
        if (created) listener.dispose();
        created = false;
    }
}
