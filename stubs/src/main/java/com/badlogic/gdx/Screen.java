// Stand-in for libGDX (com.badlogic.gdx.Screen): one screen of a Game.
package com.badlogic.gdx;

public interface Screen {
    /** show: the screen becomes the Game's current screen */
    void a();

    void render(float delta);

    /** resize */
    void a(int width, int height);

    /** hide: another screen replaces this one */
    void b();

    /** pause */
    void c();

    /** resume */
    void d();
}
