// Stand-in for libGDX (com.badlogic.gdx.scenes.scene2d.utils.NinePatchDrawable): a Drawable of a NinePatch.
package com.badlogic.gdx.scenes.scene2d.utils;

import com.badlogic.gdx.graphics.g2d.NinePatch;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;

public class NinePatchDrawable implements Drawable {
    private final NinePatch patch;

    public NinePatchDrawable(NinePatch patch) {
        this.patch = patch;
    }

    public float a() { return 0; }

    public float b() { return 0; }

    public float c() { return 0; }

    public float d() { return 0; }

    public float e() { return patch.getTotalWidth(); }

    public float f() { return patch.getTotalHeight(); }

    public void a(SpriteBatch batch, float x, float y, float width, float height) {
        patch.a(batch, x, y, width, height);
    }
}
