/*
 * Each setImageUrl call drops the load in progress and shows the placeholder, or nothing. A cached
 * bitmap is then shown at once; otherwise a BitmapLoaderTask runs on a new thread. The task field
 * names the one current load, so a completion from any other load is ignored.
 */
package com.pelverix.android;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * An ImageView that shows the image at a URL: the placeholder while it loads, the error image if
 * it can't be had. A new URL cancels the load of the previous one.
 */
public class NextpeerUIImageView extends ImageView {
	private BitmapLoaderTask task;

	public NextpeerUIImageView(final Context context) {
		super(context);
	}

	public NextpeerUIImageView(final Context context, final AttributeSet attrs) {
		super(context, attrs);
	}

	public NextpeerUIImageView(final Context context, final AttributeSet attrs, final int defStyle) {
		super(context, attrs, defStyle);
	}

	public final void setImageUrl(final String url) {
		setImageUrl(url, null, null);
	}

	public final void setImageUrl(final String url, final Integer placeholder, final Integer error) {
		if (task != null) {
			task.cancel();
			task = null;
		}
		if (placeholder != null) {
			setImageResource(placeholder);
		} else {
			setImageDrawable(null);
		}
		final Bitmap cached = UrlBitmap.getCachedBitmap(url);
		if (cached != null) {
			setImageBitmap(cached);
			return;
		}
		// With no URL and nothing cached, the error image is shown, if one was given, and no load
		// starts.
		if (url == null) {
			if (error != null) {
				setImageResource(error);
			}
			return;
		}
		final BitmapLoaderTask loader = new BitmapLoaderTask(getContext(), new UrlBitmap(url));
		loader.setHandler(new BitmapLoaderTask.CompletionHandler() {
			@Override
			public void onComplete(final Bitmap bitmap) {
				// A load cancelled or replaced by a later setImageUrl can still complete; this
				// check keeps it from overwriting the newer image.
				if (task != loader) {
					return;
				}
				task = null;
				if (bitmap != null) {
					setImageBitmap(bitmap);
				} else if (error != null) {
					setImageResource(error);
				}
			}
		});
		task = loader;
		new Thread(loader, "NextpeerUIImageView").start();
	}
}
