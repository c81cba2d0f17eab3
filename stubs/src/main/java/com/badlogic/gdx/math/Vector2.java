// Stand-in for libGDX (com.badlogic.gdx.math.Vector2): a 2D point.
package com.badlogic.gdx.math;

public class Vector2 {
    public float x, y;
}
