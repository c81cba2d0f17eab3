// Stand-in for libGDX (com.badlogic.gdx.audio.Sound): a loaded sound effect; playing is silent.
package com.badlogic.gdx.audio;

import com.badlogic.gdx.files.FileHandle;

public class Sound {
    private final FileHandle file;
    private long plays;

    public Sound(FileHandle file) {
        this.file = file;
    }

    /** play(volume); returns the id of this play */
    public long play(float volume) {
        return ++plays;
    }

    public long play() {
        return play(1f);
    }
}
