// Stand-in for libGDX (com.badlogic.gdx.Files): file handles on the app's assets.
package com.badlogic.gdx;

import com.badlogic.gdx.files.FileHandle;

public interface Files {
    /** internal: a file among the app's assets */
    FileHandle b(String path);
}
