// Stand-in for Google Play services: ImageManager. It reads an image from a content or file URI on
// this device (nothing is fetched from a network) and hands it to the listener on the main thread.
package com.google.android.gms.common.images;

import android.graphics.drawable.Drawable;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;

import java.io.InputStream;

public final class ImageManager {
    private final Context context;

    private ImageManager(Context context) {
        this.context = context.getApplicationContext();
    }

    public static ImageManager create(Context context) {
        return new ImageManager(context);
    }

    public void loadImage(final OnImageLoadedListener listener, final Uri uri) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                BitmapDrawable drawable = null;
                try (InputStream in = context.getContentResolver().openInputStream(uri)) {
                    Bitmap bitmap = BitmapFactory.decodeStream(in);
                    if (bitmap != null) {
                        drawable = new BitmapDrawable(context.getResources(), bitmap);
                    }
                } catch (Exception e) {
                    drawable = null;
                }
                listener.onImageLoaded(uri, drawable);
            }
        });
    }

    public interface OnImageLoadedListener {
        /** The loaded image, or null when it could not be loaded. */
        void onImageLoaded(Uri uri, Drawable drawable);
    }
}
