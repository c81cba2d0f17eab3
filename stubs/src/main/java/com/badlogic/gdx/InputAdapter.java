// Stand-in for libGDX (com.badlogic.gdx.InputAdapter): an InputProcessor that handles nothing.
package com.badlogic.gdx;

/**
 * Each handler returns false, leaving the event unhandled, as in libGDX.
 */
public class InputAdapter implements InputProcessor {
    @Override
    public boolean keyDown(int keycode) {
        return false;
    }

    @Override
    public boolean touchDown(int screenX, int screenY, int pointer, int button) {
        return false;
    }

    @Override
    public boolean touchUp(int screenX, int screenY, int pointer, int button) {
        return false;
    }

    @Override
    public boolean touchDragged(int screenX, int screenY, int pointer) {
        return false;
    }
}
