// Stand-in for libGDX (com.badlogic.gdx.graphics.Color): an RGBA colour.
package com.badlogic.gdx.graphics;

public class Color {
    /** black, and red */
    public static final Color BLACK = new Color(0, 0, 0, 1);
    public static final Color RED = new Color(1, 0, 0, 1);

    /** red, green, blue, alpha */
    public float r, g, b, a;

    public Color() {
    }

    public Color(float red, float green, float blue, float alpha) {
        r = red;
        g = green;
        b = blue;
        a = alpha;
    }
}
