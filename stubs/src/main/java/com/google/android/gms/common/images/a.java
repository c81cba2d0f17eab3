// Stand-in for Google Play services: the image manager's listener (OnImageLoadedListener).
package com.google.android.gms.common.images;

import android.graphics.drawable.Drawable;
import android.net.Uri;

public interface a {
    /** The loaded image, or null when it could not be loaded. */
    void onImageLoaded(Uri uri, Drawable drawable);
}
