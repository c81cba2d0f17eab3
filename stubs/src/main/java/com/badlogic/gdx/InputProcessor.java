// Stand-in for libGDX (com.badlogic.gdx.InputProcessor): receives key and touch events (screen pixels, y down).
package com.badlogic.gdx;

public interface InputProcessor {
    /** keyDown */
    boolean a(int keycode);

    /** touchDown */
    boolean a(int screenX, int screenY, int pointer, int button);

    /** touchUp */
    boolean b(int screenX, int screenY, int pointer, int button);

    /** touchDragged */
    boolean a(int screenX, int screenY, int pointer);
}
