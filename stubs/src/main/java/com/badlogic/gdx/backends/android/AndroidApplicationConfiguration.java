// Stand-in for libGDX (com.badlogic.gdx.backends.android.AndroidApplicationConfiguration): backend options; none of
// them changes the stand-in.
package com.badlogic.gdx.backends.android;

public class AndroidApplicationConfiguration {
    public boolean useGL20, useAccelerometer = true, useCompass = true;
}
