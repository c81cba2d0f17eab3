// Stand-in for libGDX (com.badlogic.gdx.graphics.GL20): GL ES 2.0 constants.
package com.badlogic.gdx.graphics;

public interface GL20 extends GLCommon {
}
