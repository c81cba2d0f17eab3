// Stand-in for libGDX (com.badlogic.gdx.Gdx): the engine's service holder, set by AndroidApplication.
package com.badlogic.gdx;

import com.badlogic.gdx.graphics.GLCommon;

public class Gdx {
    public static Application app;
    public static Graphics graphics;
    public static Input input;
    public static Files files;
    public static GLCommon gl;
}
