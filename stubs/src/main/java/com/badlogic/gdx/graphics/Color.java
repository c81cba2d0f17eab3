// Stand-in for libGDX (com.badlogic.gdx.graphics.Color): an RGBA colour.
package com.badlogic.gdx.graphics;

public class Color {
    /** black, and red */
    public static final Color c = new Color(0, 0, 0, 1);
    public static final Color h = new Color(1, 0, 0, 1);

    /** red, green, blue, alpha */
    public float p, q, r, s;

    public Color() {
    }

    public Color(float red, float green, float blue, float alpha) {
        p = red;
        q = green;
        r = blue;
        s = alpha;
    }
}
