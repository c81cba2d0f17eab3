// Stand-in for libGDX (com.badlogic.gdx.Input): touch and key state and the input processor.
package com.badlogic.gdx;

public interface Input {
    void setInputProcessor(InputProcessor processor);

    /** setCatchBackKey: the back key goes to the processor instead of closing the activity. */
    void a(boolean catchBack);

    /** x of the last touch, screen pixels */
    int a();

    /** y of the last touch, screen pixels, y down */
    int b();

    /** whether a finger is down */
    boolean c();
}
