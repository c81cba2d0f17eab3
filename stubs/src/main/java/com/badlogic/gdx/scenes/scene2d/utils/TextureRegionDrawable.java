// Stand-in for libGDX (com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable): a Drawable of a TextureRegion.
package com.badlogic.gdx.scenes.scene2d.utils;

import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;

/**
 * draw is empty here, so nothing appears, while libGDX draws the region into the given bounds.
 */
public class TextureRegionDrawable implements Drawable {
    private final TextureRegion region;

    public TextureRegionDrawable(TextureRegion region) {
        this.region = region;
    }

    public TextureRegion getRegion() {
        return region;
    }

    public float getLeftWidth() { return 0; }

    public float getRightWidth() { return 0; }

    public float getTopHeight() { return 0; }

    public float getBottomHeight() { return 0; }

    public float getMinWidth() { return region.getRegionWidth(); }

    public float getMinHeight() { return region.getRegionHeight(); }

    public void draw(SpriteBatch batch, float x, float y, float width, float height) {
    }
}
