// Stand-in for libGDX (com.badlogic.gdx.scenes.scene2d.utils.Drawable): something a widget draws, with its paddings
// and minimum size.
package com.badlogic.gdx.scenes.scene2d.utils;

import com.badlogic.gdx.graphics.g2d.SpriteBatch;

public interface Drawable {
    /** left width */
    float getLeftWidth();

    /** right width */
    float getRightWidth();

    /** top height */
    float getTopHeight();

    /** bottom height */
    float getBottomHeight();

    /** min width */
    float getMinWidth();

    /** min height */
    float getMinHeight();

    void draw(SpriteBatch batch, float x, float y, float width, float height);
}
