// Stand-in for libGDX (com.badlogic.gdx.graphics.g2d.SpriteBatch): batches drawing; here it draws nothing.
package com.badlogic.gdx.graphics.g2d;

import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.math.Matrix4;

public class SpriteBatch {
    /** setProjectionMatrix */
    public void a(Matrix4 projection) {
    }

    /** begin */
    public void b() {
    }

    /** end */
    public void d() {
    }

    /** enableBlending */
    public void h() {
    }

    /** disableBlending */
    public void g() {
    }

    /** dispose */
    public void c() {
    }

    /** setColor */
    public void a(float red, float green, float blue, float alpha) {
    }

    /** draw */
    public void a(Texture texture, float x, float y) {
    }
}
