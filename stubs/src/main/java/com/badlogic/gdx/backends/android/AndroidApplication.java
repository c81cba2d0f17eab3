// Stand-in for libGDX (com.badlogic.gdx.backends.android.AndroidApplication): an Activity that runs an
// ApplicationListener in the view that initializeForView returns, and holds the Gdx services.
package com.badlogic.gdx.backends.android;

import android.app.Activity;
import android.util.Log;
import android.view.View;

import com.badlogic.gdx.Application;
import com.badlogic.gdx.ApplicationListener;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Preferences;
import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.graphics.GL20;

import java.util.ArrayList;

public class AndroidApplication extends Activity implements Application {
    private AndroidGraphics graphics;
    private final ArrayList<Runnable> runnables = new ArrayList<>();

    /**
     * The config is ignored, and the GL installed below discards its calls, whereas libGDX builds
     * its GL surface from the config and passes the calls on to OpenGL ES.
     */
    public View initializeForView(ApplicationListener listener, AndroidApplicationConfiguration config) {
        AndroidInput input = new AndroidInput();
        graphics = new AndroidGraphics(this, this, listener, input);
        Gdx.app = this;
        Gdx.graphics = graphics;
        Gdx.input = input;
        Gdx.files = path -> new FileHandle(getAssets(), path);
        Gdx.gl = new GL20() {
            public void glClearColor(float red, float green, float blue, float alpha) {
            }

            public void glClear(int mask) {
            }
        };
        graphics.start();
        return graphics.getView();
    }

    public ApplicationListener getApplicationListener() {
        return graphics == null ? null : graphics.listener;
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (graphics != null) graphics.start();
    }

    @Override
    protected void onPause() {
        if (graphics != null) graphics.stop();
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        if (graphics != null) graphics.destroy();
        super.onDestroy();
    }

    void runPostedRunnables() {
        Runnable[] due;
        synchronized (runnables) {
            due = runnables.toArray(new Runnable[0]);
            runnables.clear();
        }
        for (Runnable runnable : due) runnable.run();
    }

    public Preferences getPreferences(String name) {
        return new AndroidPreferences(getSharedPreferences(name, MODE_PRIVATE));
    }

    public void postRunnable(Runnable runnable) {
        synchronized (runnables) {
            runnables.add(runnable);
        }
    }

    public void error(String tag, String message, Throwable exception) {
        Log.e(tag, message, exception);
    }

    public void log(String tag, String message) {
        Log.i(tag, message);
    }

    public void exit() {
        finish();
    }
}
