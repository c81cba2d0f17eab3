package com.telritec.wordslide_battle;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.EOFException;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Downloads textures for remote players and resizes them to the required size.
 */
public class TextureLoader {
    public static final String TAG = TextureLoader.class.getSimpleName();

    /**
     * Resize a texture to the given width and height.
     *
     * @param tex    The source texture.
     * @param width  The new width.
     * @param height The new height.
     * @return The new, resized texture. When a new texture is created the source texture
     * is disposed. The new texture uses the same format as the source texture.
     */
    private static com.badlogic.gdx.graphics.Pixmap resizeTexture(com.badlogic.gdx.graphics.Pixmap tex, int width, int height) {
        // Equal sizes return tex itself, not disposed. Otherwise the full source area maps onto
        // 0,0..width,height of a new texture (256x256 to 128x128 halves each side), and tex is
        // released, so callers must not use it afterwards.
        int startWidth, startHeight;

        startWidth = tex.getWidth();
        startHeight = tex.getHeight();
        if (startWidth != width || startHeight != height) {
            com.badlogic.gdx.graphics.Pixmap resized = new com.badlogic.gdx.graphics.Pixmap(width, height, tex.getFormat());
            resized.drawPixmap(tex, 0, 0, startWidth, startHeight, 0, 0, width, height);
            tex.dispose();
            tex = resized;
        }
        return tex;
    }

    /**
     * Synchronously download a texture from a URL and resize it.
     *
     * @param url    URL of the texture.
     * @param width  The width of the returned texture.
     * @param height The height of the returned texture.
     * @return The texture loaded from the URL and resized, or null if the download fails.
     */
    public static com.badlogic.gdx.graphics.Pixmap downloadTexture(String url, int width, int height) {
        com.badlogic.gdx.graphics.Pixmap texture;
        // Any exception, such as a malformed URL, a body that ends early or bytes that can't be
        // converted, is logged and gives null instead of propagating.
        HttpURLConnection connection = null;
        try {
            connection = (HttpURLConnection) new URL(url).openConnection();
            connection.setDoInput(true);
            connection.connect();

            int contentLength = connection.getContentLength();
            // getContentLength returns -1 when the length is unknown, so responses without
            // Content-Length, like empty ones, give null.
            if (contentLength <= 0) {
                texture = null;
            } else {
                InputStream is = connection.getInputStream();
                DataInputStream in = new DataInputStream(is);
                try {
                    // read the entire response body
                    byte[] textureBytes = readBody(in, contentLength);

                    texture = loadTextureFromBytes(textureBytes, width, height);
                } finally {
                    in.close();
                }
            }
        } catch (Exception e) {
            com.badlogic.gdx.Gdx.app.error(TAG, "exception in syncDownloadTextureFromURL()", e);
            texture = null;
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
        return texture;
    }

    /**
     * Reads exactly length bytes in chunks of up to 8192. A stream that ends early throws
     * EOFException instead of returning a short array. Initial capacity is capped so that a large
     * declared length is not allocated up front.
     */
    private static byte[] readBody(InputStream in, int length) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream(Math.min(length, 8192));
        byte[] chunk = new byte[8192];
        int remaining = length;
        while (remaining > 0) {
            int n = in.read(chunk, 0, Math.min(chunk.length, remaining));
            if (n < 0) {
                throw new EOFException();
            }
            out.write(chunk, 0, n);
            remaining -= n;
        }
        return out.toByteArray();
    }

    /**
     * Convert the bytes downloaded into a texture and then resize the texture.
     *
     * @param bytes  Bytes download from a URL.
     * @param width  Width of the new texture.
     * @param height height of the new texture.
     * @return The new texture, or null if the bytes can't be converted.
     */
    public static com.badlogic.gdx.graphics.Pixmap loadTextureFromBytes(byte[] bytes, int width, int height) {
        com.badlogic.gdx.graphics.Pixmap texture;
        try {
            // Building from the bytes or resizing may throw; either way the result is null after
            // logging.
            com.badlogic.gdx.graphics.Pixmap networkTexture = new com.badlogic.gdx.graphics.Pixmap(bytes, 0, bytes.length);
            texture = resizeTexture(networkTexture, width, height);
        } catch (Exception e) {
            com.badlogic.gdx.Gdx.app.error(TAG, "exception in getTextureFromBytes()", e);
            texture = null;
        }

        return texture;
    }
}
