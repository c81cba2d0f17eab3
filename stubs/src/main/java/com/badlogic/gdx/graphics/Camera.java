// Stand-in for libGDX (com.badlogic.gdx.graphics.Camera): maps the view's pixels to world coordinates and back.
package com.badlogic.gdx.graphics;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.math.Matrix4;
import com.badlogic.gdx.math.Vector3;

public abstract class Camera {
    public final Vector3 position = new Vector3();
    public float viewportWidth, viewportHeight;
    /** combined projection and view matrix */
    public final Matrix4 combined = new Matrix4();

    public void update() {
    }

    /** Screen pixels (y down) to world coordinates (y up), in place */
    public void unproject(Vector3 point) {
        int width = Gdx.graphics.getWidth(), height = Gdx.graphics.getHeight();
        float x = point.x, y = height - point.y - 1;
        point.x = position.x - viewportWidth / 2 + x * viewportWidth / width;
        point.y = position.y - viewportHeight / 2 + y * viewportHeight / height;
    }

    /** world coordinates (y up) to screen pixels (y down), in place */
    public void project(Vector3 point) {
        int width = Gdx.graphics.getWidth(), height = Gdx.graphics.getHeight();
        float x = (point.x - position.x + viewportWidth / 2) * width / viewportWidth;
        float y = (point.y - position.y + viewportHeight / 2) * height / viewportHeight;
        point.x = x;
        point.y = height - y - 1;
    }
}
