// Stand-in for libGDX (com.badlogic.gdx.scenes.scene2d.utils.NinePatchDrawable): a Drawable of a NinePatch.
package com.badlogic.gdx.scenes.scene2d.utils;

import com.badlogic.gdx.graphics.g2d.NinePatch;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;

/**
 * The four paddings are 0 here, where libGDX takes them from the patch's pads.
 */
public class NinePatchDrawable implements Drawable {
    private final NinePatch patch;

    public NinePatchDrawable(NinePatch patch) {
        this.patch = patch;
    }

    public NinePatch getPatch() {
        return patch;
    }

    public float getLeftWidth() { return 0; }

    public float getRightWidth() { return 0; }

    public float getTopHeight() { return 0; }

    public float getBottomHeight() { return 0; }

    public float getMinWidth() { return patch.getTotalWidth(); }

    public float getMinHeight() { return patch.getTotalHeight(); }

    public void draw(SpriteBatch batch, float x, float y, float width, float height) {
        patch.draw(batch, x, y, width, height);
    }
}
