// Stand-in for libGDX (com.badlogic.gdx.Graphics): frame timing and the view's size.
package com.badlogic.gdx;

public interface Graphics {
    float getDeltaTime();

    int getWidth();

    int getHeight();

    /** Number of the frame being rendered; it goes up by one after each frame. */
    long getFrameId();
}
