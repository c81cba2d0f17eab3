// Stand-in for libGDX (com.badlogic.gdx.math.Vector3): a 3D point; a, b, c are x, y, z.
package com.badlogic.gdx.math;

public class Vector3 {
    public float a, b, c;

    /** set */
    public Vector3 a(float x, float y, float z) {
        a = x;
        b = y;
        c = z;
        return this;
    }
}
