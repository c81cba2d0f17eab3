// Stand-in for libGDX (com.badlogic.gdx.Application): the running application.
package com.badlogic.gdx;

public interface Application {
    /** Preferences of that name. */
    Preferences getPreferences(String name);

    /** Runs the runnable on the game thread before the next frame. */
    void postRunnable(Runnable runnable);

    /** Logs an error. */
    void error(String tag, String message, Throwable exception);

    /** Logs a message. */
    void log(String tag, String message);

    /** Ends the application. */
    void exit();
}
