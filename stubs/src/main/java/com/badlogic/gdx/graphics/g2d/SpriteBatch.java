// Stand-in for libGDX (com.badlogic.gdx.graphics.g2d.SpriteBatch): batches drawing; here it draws nothing.
package com.badlogic.gdx.graphics.g2d;

import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.math.Matrix4;

/**
 * Every method here is empty, while libGDX renders and throws when begin and end are called out of
 * order.
 */
public class SpriteBatch {
    public void setProjectionMatrix(Matrix4 projection) {
    }

    public void begin() {
    }

    public void end() {
    }

    public void enableBlending() {
    }

    public void disableBlending() {
    }

    public void dispose() {
    }

    public void setColor(float red, float green, float blue, float alpha) {
    }

    public void draw(Texture texture, float x, float y) {
    }
}
