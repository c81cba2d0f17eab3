// Stand-in for libGDX (com.badlogic.gdx.Files): file handles on the app's assets.
package com.badlogic.gdx;

import com.badlogic.gdx.files.FileHandle;

public interface Files {
    /** A file among the app's assets */
    FileHandle internal(String path);
}
