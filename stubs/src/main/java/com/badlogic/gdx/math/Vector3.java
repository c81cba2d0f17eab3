// Stand-in for libGDX (com.badlogic.gdx.math.Vector3): a 3D point; a, b, c are x, y, z.
package com.badlogic.gdx.math;

public class Vector3 {
    public float x, y, z;

    public Vector3 set(float x, float y, float z) {
        this.x = x;
        this.y = y;
        this.z = z;
        return this;
    }
}
