// Stand-in for libGDX (com.badlogic.gdx.Game): an ApplicationListener that hands the life cycle to its current Screen.
package com.badlogic.gdx;

public abstract class Game implements ApplicationListener {
    private Screen screen;

    @Override
    public void a(int width, int height) {
        if (screen != null) screen.a(width, height);
    }

    @Override
    public void b() {
        if (screen != null) screen.render(Gdx.graphics.getDeltaTime());
    }

    @Override
    public void c() {
        if (screen != null) screen.c();
    }

    @Override
    public void d() {
        if (screen != null) screen.d();
    }

    @Override
    public void e() {
        if (screen != null) screen.b();
    }

    /** setScreen: hides the current screen, then shows and sizes the new one. */
    public void a(Screen next) {
        if (screen != null) screen.b();
        screen = next;
        if (screen != null) {
            screen.a();
            screen.a(Gdx.graphics.getWidth(), Gdx.graphics.getHeight());
        }
    }

    public Screen getScreen() {
        return screen;
    }
}
