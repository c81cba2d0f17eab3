/*
 * Loads a bitmap for one URL, first from a cache shared by all instances, downloading over HTTP
 * only on a miss. loadBitmap creates that cache from the first Context it gets, while
 * getCachedBitmap only reads it, so getCachedBitmap returns null until some loadBitmap call has
 * run. Only successful downloads are stored, so a URL that failed is fetched again on the next
 * call.
 */
package com.pelverix.android;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.BitmapFactory.Options;
import android.graphics.Rect;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;

/**
 * An implementation of {@link BitmapLoader} that loads the image from a URL, keeping it in a shared cache.
 */
final class UrlBitmap implements BitmapLoader {
    private static BitmapCache cache;
    private String url;

    public UrlBitmap(String url) {
        this.url = url;
    }

    public static Bitmap getCachedBitmap(String url) {
        if (url == null) {
            return null;
        }
        if (cache == null) {
            return null;
        }
        return cache.get(url);
    }

    @Override
    public final Bitmap loadBitmap(Context context) {
        Bitmap bitmap = null;
        if (cache == null) {
            cache = new BitmapCache(context);
        }
        if (url != null) {
            bitmap = cache.get(url);
            if (bitmap == null) {
                bitmap = downloadBitmap(url);
                if (bitmap != null) {
                    cache.put(url, bitmap);
                }
            }
        }
        return bitmap;
    }

    private static Bitmap downloadBitmap(String url) {
        Bitmap bitmap = null;
        URLConnection connection = null;
        InputStream stream = null;
        try {
            connection = new URL(url).openConnection();
            ((HttpURLConnection)connection).setConnectTimeout(5000);
            connection.setReadTimeout(10000);
            ((HttpURLConnection)connection).setRequestMethod("GET");
            connection.setDoInput(true);
            connection.connect();
            Options options = new Options();
            options.inPurgeable = true;
            stream = (InputStream) connection.getContent();
            // decodeStream returns null for data it cannot decode, which loadBitmap treats like a
            // failed download.
            bitmap = BitmapFactory.decodeStream(stream, new Rect(-1, -1, -1, -1), options);
        } catch (Exception e) {
            // Download or decoding failed, no bitmap
            bitmap = null;
        } finally {
            if (stream != null) {
                try {
                    stream.close();
                } catch (Exception ignored) {
                }
            }
            // The instanceof test is also false when connection is still null because new URL or
            // openConnection threw.
            if (connection instanceof HttpURLConnection) {
                ((HttpURLConnection) connection).disconnect();
            }
        }
        return bitmap;
    }
}
