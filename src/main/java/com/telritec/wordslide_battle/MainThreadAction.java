/*
 * Calling run does not do the work itself; it wraps this action in a MainThreadActionRunner and
 * hands it to Gdx.app.postRunnable, which runs it on the render thread.
 */
package com.telritec.wordslide_battle;

public abstract class MainThreadAction implements Runnable {
    @Override
    public void run() {
        com.badlogic.gdx.Gdx.app.postRunnable(new MainThreadActionRunner(this));
    }

    public abstract void execute();
}
