// Stand-in for libGDX (com.badlogic.gdx.graphics.g2d.TextureRegion): a rectangle of a texture.
package com.badlogic.gdx.graphics.g2d;

import com.badlogic.gdx.graphics.Texture;

public class TextureRegion {
    Texture texture;
    int regionX, regionY, regionWidth, regionHeight;

    public TextureRegion() {
    }

    public TextureRegion(Texture texture, int width, int height) {
        this(texture, 0, 0, width, height);
    }

    /**
     * Keeps only the pixel rectangle, while libGDX also derives the texture's u/v coordinates from
     * it.
     */
    public TextureRegion(Texture texture, int x, int y, int width, int height) {
        this.texture = texture;
        regionX = x;
        regionY = y;
        regionWidth = width;
        regionHeight = height;
    }

    public int getRegionWidth() {
        return regionWidth;
    }

    public int getRegionHeight() {
        return regionHeight;
    }
}
