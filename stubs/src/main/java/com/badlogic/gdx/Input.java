// Stand-in for libGDX (com.badlogic.gdx.Input): touch and key state and the input processor.
package com.badlogic.gdx;

public interface Input {
    void setInputProcessor(InputProcessor processor);

    /** The back key goes to the processor instead of closing the activity. */
    void setCatchBackKey(boolean catchBack);

    /** x of the last touch, screen pixels */
    int getX();

    /** y of the last touch, screen pixels, y down */
    int getY();

    /** whether a finger is down */
    boolean isTouched();
}
