// Stand-in for libGDX (com.badlogic.gdx.scenes.scene2d.utils.Drawable): something a widget draws, with its paddings
// and minimum size.
package com.badlogic.gdx.scenes.scene2d.utils;

import com.badlogic.gdx.graphics.g2d.SpriteBatch;

public interface Drawable {
    /** left width */
    float a();

    /** right width */
    float b();

    /** top height */
    float c();

    /** bottom height */
    float d();

    /** min width */
    float e();

    /** min height */
    float f();

    /** draw */
    void a(SpriteBatch batch, float x, float y, float width, float height);
}
