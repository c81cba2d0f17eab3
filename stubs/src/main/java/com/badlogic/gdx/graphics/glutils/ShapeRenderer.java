// Stand-in for libGDX (com.badlogic.gdx.graphics.glutils.ShapeRenderer): draws filled shapes; here nothing.
package com.badlogic.gdx.graphics.glutils;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.math.Matrix4;

/**
 * Every method is empty, so nothing is drawn, unlike libGDX.
 */
public class ShapeRenderer {
    public enum ShapeType { Filled, Line }

    public void begin(ShapeType type) {
    }

    public void setColor(Color color) {
    }

    public void setColor(float red, float green, float blue, float alpha) {
    }

    public void rect(float x, float y, float width, float height) {
    }

    public void end() {
    }

    public void setProjectionMatrix(Matrix4 projection) {
    }
}
