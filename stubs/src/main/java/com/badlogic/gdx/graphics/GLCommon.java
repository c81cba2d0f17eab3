// Stand-in for libGDX (com.badlogic.gdx.graphics.GLCommon): the GL calls the game makes; they draw nothing.
package com.badlogic.gdx.graphics;

public interface GLCommon {
    int GL_COLOR_BUFFER_BIT = 0x4000;

    void glClearColor(float red, float green, float blue, float alpha);

    void glClear(int mask);
}
