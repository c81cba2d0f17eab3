// Stand-in for libGDX (com.badlogic.gdx.ApplicationListener): the life cycle the backend drives.
package com.badlogic.gdx;

public interface ApplicationListener {
    void create();

    void resize(int width, int height);

    /** render, once a frame */
    void render();

    void pause();

    void resume();

    void dispose();
}
