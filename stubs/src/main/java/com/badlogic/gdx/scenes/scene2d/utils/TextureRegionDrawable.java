// Stand-in for libGDX (com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable): a Drawable of a TextureRegion.
package com.badlogic.gdx.scenes.scene2d.utils;

import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;

public class TextureRegionDrawable implements Drawable {
    private final TextureRegion region;

    public TextureRegionDrawable(TextureRegion region) {
        this.region = region;
    }

    public float a() { return 0; }

    public float b() { return 0; }

    public float c() { return 0; }

    public float d() { return 0; }

    public float e() { return region.getRegionWidth(); }

    public float f() { return region.getRegionHeight(); }

    public void a(SpriteBatch batch, float x, float y, float width, float height) {
    }
}
