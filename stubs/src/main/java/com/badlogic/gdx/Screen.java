// Stand-in for libGDX (com.badlogic.gdx.Screen): one screen of a Game.
package com.badlogic.gdx;

public interface Screen {
    /** The screen becomes the Game's current screen */
    void show();

    void render(float delta);

    void resize(int width, int height);

    /** Another screen replaces this one */
    void hide();

    void pause();

    void resume();
}
