// Stand-in for libGDX (com.badlogic.gdx.graphics.Texture): an image on the GPU; only its size is kept.
package com.badlogic.gdx.graphics;

import android.graphics.BitmapFactory;

import com.badlogic.gdx.files.FileHandle;

import java.io.IOException;
import java.io.InputStream;

public class Texture {
    private final int width, height;

    /** reads the image's size; a missing file fails */
    public Texture(FileHandle file) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        try (InputStream in = file.read()) {
            BitmapFactory.decodeStream(in, null, options);
        } catch (IOException ignored) {
        }
        width = Math.max(options.outWidth, 0);
        height = Math.max(options.outHeight, 0);
    }

    public Texture(Pixmap pixmap) {
        width = pixmap.getWidth();
        height = pixmap.getHeight();
    }

    /** width */
    public int getWidth() {
        return width;
    }

    /** height */
    public int getHeight() {
        return height;
    }
}
