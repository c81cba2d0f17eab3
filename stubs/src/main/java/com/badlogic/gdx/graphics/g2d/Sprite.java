// Stand-in for libGDX (com.badlogic.gdx.graphics.g2d.Sprite): a region with position, size, rotation and colour; drawing does nothing.
package com.badlogic.gdx.graphics.g2d;

public class Sprite extends TextureRegion {
    float x, y, width, height, rotation;
    float red = 1, green = 1, blue = 1, alpha = 1;

    public Sprite(TextureRegion region) {
        super(region.texture, region.regionX, region.regionY, region.regionWidth, region.regionHeight);
        width = regionWidth;
        height = regionHeight;
    }

    public void setPosition(float x, float y) {
        this.x = x;
        this.y = y;
    }

    public void setSize(float width, float height) {
        this.width = width;
        this.height = height;
    }

    public void setRotation(float degrees) {
        rotation = degrees;
    }

    public void setColor(float red, float green, float blue, float alpha) {
        this.red = red;
        this.green = green;
        this.blue = blue;
        this.alpha = alpha;
    }

    /** width */
    public float getWidth() {
        return width;
    }

    /**
     * Draws nothing here, unlike libGDX, whose Sprite sends its textured quad to the batch.
     */
    public void draw(SpriteBatch batch) {
    }
}
