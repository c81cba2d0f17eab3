// Stand-in for libGDX (com.badlogic.gdx.graphics.OrthographicCamera): a camera without perspective.
package com.badlogic.gdx.graphics;

public class OrthographicCamera extends Camera {
    /** A viewport of the given size with its lower left corner at 0,0 (y up unless yDown) */
    public void setToOrtho(boolean yDown, float width, float height) {
        viewportWidth = width;
        viewportHeight = height;
        position.set(width / 2, height / 2, 0);
    }
}
