package com.pelverix.android;

import android.content.Context;
import android.graphics.Bitmap;

/**
 * Generic interface for implementing a bitmap loader.
 */
public interface BitmapLoader
{
  /**
   * The load function of this implementation.  NOTE: This function is called on a thread of it's
   * own.
   */
  Bitmap loadBitmap(Context context);
}
