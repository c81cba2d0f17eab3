// Stand-in for libGDX (com.badlogic.gdx.graphics.GL10): GL ES 1.x constants.
package com.badlogic.gdx.graphics;

public interface GL10 extends GLCommon {
}
