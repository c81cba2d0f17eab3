// Stand-in for libGDX (com.badlogic.gdx.graphics.Pixmap): an image in memory; only its size is kept.
package com.badlogic.gdx.graphics;

import android.graphics.BitmapFactory;

import com.badlogic.gdx.utils.GdxRuntimeException;

public class Pixmap {
    public enum Format { RGBA8888 }

    private final int width, height;
    private final Format format;

    /** decodes an encoded image (PNG, JPEG) */
    public Pixmap(byte[] encoded, int offset, int length) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        // Only the bounds are decoded, so no pixel data is kept, unlike libGDX, which decodes the
        // pixels.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeByteArray(encoded, offset, length, options);
        if (options.outWidth <= 0) throw new GdxRuntimeException("Couldn't load pixmap from image data");
        width = options.outWidth;
        height = options.outHeight;
        format = Format.RGBA8888;
    }

    public Pixmap(int width, int height, Format format) {
        this.width = width;
        this.height = height;
        this.format = format;
    }

    /** width */
    public int getWidth() {
        return width;
    }

    /** height */
    public int getHeight() {
        return height;
    }

    /** format */
    public Format getFormat() {
        return format;
    }

    /**
     * Copies no pixels, unlike libGDX's drawPixmap.
     */
    public void drawPixmap(Pixmap source, int srcX, int srcY, int srcWidth, int srcHeight, int dstX, int dstY, int dstWidth, int dstHeight) {
    }

    public void dispose() {
    }
}
