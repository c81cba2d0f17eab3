// Stand-in for libGDX (com.badlogic.gdx.Application): the running application.
package com.badlogic.gdx;

public interface Application {
    /** Preferences of that name. */
    Preferences a(String name);

    /** Runs the runnable on the game thread before the next frame. */
    void a(Runnable runnable);

    /** Logs an error. */
    void a(String tag, String message, Throwable exception);

    /** Logs a message. */
    void b(String tag, String message);

    /** Ends the application. */
    void c();
}
