// Stand-in for libGDX (com.badlogic.gdx.math.Matrix4): a 4x4 matrix, only carried to drawing calls.
package com.badlogic.gdx.math;

public class Matrix4 {
    public final float[] val = {1, 0, 0, 0, 0, 1, 0, 0, 0, 0, 1, 0, 0, 0, 0, 1};
}
