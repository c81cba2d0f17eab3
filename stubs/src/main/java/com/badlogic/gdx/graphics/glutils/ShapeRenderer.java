// Stand-in for libGDX (com.badlogic.gdx.graphics.glutils.ShapeRenderer): draws filled shapes; here nothing.
package com.badlogic.gdx.graphics.glutils;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.math.Matrix4;

public class ShapeRenderer {
    public enum ShapeType { Filled, Line }

    /** begin */
    public void a(ShapeType type) {
    }

    /** setColor */
    public void a(Color color) {
    }

    /** setColor */
    public void a(float red, float green, float blue, float alpha) {
    }

    /** rect */
    public void b(float x, float y, float width, float height) {
    }

    /** end */
    public void a() {
    }

    /** setProjectionMatrix */
    public void a(Matrix4 projection) {
    }
}
