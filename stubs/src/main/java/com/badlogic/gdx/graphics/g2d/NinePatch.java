// Stand-in for libGDX (com.badlogic.gdx.graphics.g2d.NinePatch): a stretchable region; drawing does nothing.
package com.badlogic.gdx.graphics.g2d;

import com.badlogic.gdx.graphics.Color;

public class NinePatch {
    final TextureRegion region;
    float padLeft, padRight, padTop, padBottom;

    public NinePatch(TextureRegion region) {
        this.region = region;
    }

    public TextureRegion getRegion() {
        return region;
    }

    public void setPadding(float left, float right, float top, float bottom) {
        padLeft = left;
        padRight = right;
        padTop = top;
        padBottom = bottom;
    }

    public void setColor(Color color) {
    }

    /**
     * Ignored, so getTotalWidth stays the region's width, unlike libGDX, where this widens the
     * middle.
     */
    public void setMiddleWidth(float width) {
    }

    public void draw(SpriteBatch batch, float x, float y, float width, float height) {
    }

    public float getTotalWidth() {
        return region.regionWidth;
    }

    public float getTotalHeight() {
        return region.regionHeight;
    }
}
