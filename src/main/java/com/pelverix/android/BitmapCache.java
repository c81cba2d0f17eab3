package com.pelverix.android;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.LruCache;

/**
 * Bitmaps by URL in memory, the least recently used dropped first once an eighth of the heap is
 * used.
 */
final class BitmapCache {
	private final LruCache<String, Bitmap> cache;

	public BitmapCache(final Context context) {
		cache = new LruCache<String, Bitmap>((int) Math.min(Integer.MAX_VALUE, Runtime.getRuntime().maxMemory() / 8)) {
			@Override
			protected int sizeOf(final String key, final Bitmap value) {
				return value.getByteCount();
			}
		};
	}

	public Bitmap get(final String url) {
		return cache.get(url);
	}

	public void put(final String url, final Bitmap bitmap) {
		cache.put(url, bitmap);
	}

	public void remove(final String url) {
		cache.remove(url);
	}
}
