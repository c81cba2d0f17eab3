// Stand-in for libGDX (com.badlogic.gdx.InputAdapter): an InputProcessor that handles nothing.
package com.badlogic.gdx;

public class InputAdapter implements InputProcessor {
    @Override
    public boolean a(int keycode) {
        return false;
    }

    @Override
    public boolean a(int screenX, int screenY, int pointer, int button) {
        return false;
    }

    @Override
    public boolean b(int screenX, int screenY, int pointer, int button) {
        return false;
    }

    @Override
    public boolean a(int screenX, int screenY, int pointer) {
        return false;
    }
}
