/*
 * Shows a floating, non-touchable window with the user's in-game ranking while a tournament runs,
 * built as a single instance through init. A tournament listener registered at construction gets
 * status updates, picks a window of up to three players around the user, loads circular avatars
 * into a bitmap cache, then either creates the view and posts showRunnable or moves the existing
 * view. Any dismissal posts hideRunnable, which removes the window, drops the view and evicts the
 * avatar bitmaps recorded in bitmapKeys. The show and hide work runs on the main looper through
 * the shared handler.
 */
package com.pelverix.android;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.WindowManager;

import java.util.ArrayList;
import java.util.List;

/**
 * This manager controls the in-game overlay ranks view. 
 */
public final class RankingsOverlayManager {

	/* Class Members */
	private static RankingsOverlayManager instance = null;
	
	private final Context context;
	private final WindowManager windowManager;
	/**
	 * Null while nothing is shown; the status handler creates it on first use and hideRunnable
	 * clears it, so the next update builds a new view from the current settings.
	 */
	private NPRanksView ranksView = null;
	/**
	 * Gates status handling: when false, updates are ignored and no view is created.
	 */
	private boolean visible = false;
	private final Handler handler;
	private final BitmapCache imageCache;

	/**
	 * Cache keys added while showing, so hideRunnable can evict those bitmaps; duplicates are
	 * possible across updates and evicting a key twice causes no harm.
	 */
	private final ArrayList<String> bitmapKeys = new ArrayList<String>();
	
	private final Runnable showRunnable = new Runnable() {
		public final void run() {
			if (ranksView != null) {
		        // addView fails for a view that already has a parent, so any earlier attachment is
		        // removed before adding it again.
		        if (ranksView.getParent() != null) {
		            windowManager.removeView(ranksView);
		        }
		        
		        final Resources r = context.getResources();
		        final NextpeerSettings settings = Nextpeer.getInstance().getSettings();
		        final int xPadding = (int) r.getDimension(R.dimen.np__ranks_display_view_x_layout_padding);
		        final int yPadding = (int) r.getDimension(R.dimen.np__ranks_display_view_y_layout_padding);
		        
		        int x = 0;
		        int y = 0;
		        int gravity = Gravity.TOP | Gravity.CENTER_HORIZONTAL;
		        // Padding is applied only on the axes the position is anchored to; for example TOP
		        // leaves x at 0 and centres horizontally, while RIGHT leaves y at 0.
		        switch (settings.inGameNotificationPosition) {
		        	 case TOP:
		        		 y = yPadding;
		        		 gravity = Gravity.TOP | Gravity.CENTER_HORIZONTAL;
		        		 break;
		        	 case TOP_RIGHT:
		        		 x = xPadding;
		        		 y = yPadding;
		        		 gravity = Gravity.TOP | Gravity.RIGHT;
		        		 break;
		        	 case TOP_LEFT:
		        		 x = xPadding;
		        		 y = yPadding;
		        		 gravity = Gravity.TOP | Gravity.LEFT;
		        		 break;
		        	 case RIGHT:
		        		 x = xPadding;
		        		 gravity = Gravity.RIGHT;
		        		 break;
		        	 case LEFT:
		        		 x = xPadding;
		        		 gravity = Gravity.LEFT;
		        		 break;
		        	 case BOTTOM_RIGHT:
		        		 x = xPadding;
		        		 y = yPadding;
		        		 gravity = Gravity.BOTTOM | Gravity.RIGHT;
		        		 break;
		        	 case BOTTOM_LEFT:
		        		 x = xPadding;
		        		 y = yPadding;
		        		 gravity = Gravity.BOTTOM | Gravity.LEFT;
		        		 break;
		        	 case BOTTOM:
		        		 gravity = Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;
		        		 y = yPadding;
		        		 break;
		        }
		        
				// TYPE_TOAST with not-focusable and not-touchable flags lets the overlay draw over
				// the game without taking input or focus.
				final WindowManager.LayoutParams params = new WindowManager.LayoutParams(WindowManager.LayoutParams.WRAP_CONTENT,
						WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.TYPE_TOAST, WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
								| WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE, PixelFormat.TRANSLUCENT);
		        params.x = x;
		        params.y = y;
		        params.gravity = gravity;
		        if ((gravity & Gravity.HORIZONTAL_GRAVITY_MASK) == Gravity.FILL_HORIZONTAL) {
		        	// Setting a fake MATCH_PARENT width
		        	params.horizontalWeight = 1.0f;
		        }
		        if ((gravity & Gravity.VERTICAL_GRAVITY_MASK) == Gravity.FILL_VERTICAL) {
		        	// setting a fake MATCH_PARENT height
		        	params.verticalWeight = 1.0f;
		        }
		        windowManager.addView(ranksView, params);
			}
		}
	};
	
	private final Runnable hideRunnable = new Runnable() {
		@Override
		public final void run() {
			if (ranksView != null) {
				if (ranksView.getParent() != null) {
					windowManager.removeView(ranksView);
				}
				ranksView = null;
			}
			// Evicts only the per-player avatar keys; the placeholder image is cached under its
			// own key that is never added here, so it stays cached.
			for (final String key : bitmapKeys) {
				imageCache.remove(key);
			}
			bitmapKeys.clear();
		}
	};

	/**
	 * Listens to tournament events to show, update and dismiss the view.
	 */
	private TournamentEvents tournamentListener = new TournamentEvents() {

		/**
		 * Called when an error occurs during the encounter service - dismiss the view.
		 */
		@Override
		public final void onEncounterError(String error) {
			dismiss();
		}

		/**
		 * Called when disconnected from the server - dismiss the view.
		 */
		@Override
		public final void onDisconnectFromServer() {
			dismiss();
		}

		/**
		 * Called when the tournament end is reported - dismiss the view.
		 */
		@Override
		public final void onReportedTournamentEnd() {
			dismiss();
		}

		/**
		 * Called when tournament status is received - if the tournament started, then show the view.
		 */
		@Override
		public final void onReceiveTournamentStatus(NextpeerTournamentStatusInfo info) {
			// Status updates are ignored while hidden or before the tournament has started.
			if (visible && TournamentManager.getInstance().isTournamentStarted()) {
				final List<NextpeerTournamentPlayerResult> results = info.sortedResults;
				final int size = results.size();
				// Showing the view has no point if the game only has one player. show the view only if there are at least two players.
				if (size < 2) {
					return;
				}
				
				final String userId = EntrypointClient.getInstance().getProfile().player.id;
				boolean userScoreFound = false;
				int userScoreIdx = 0;
				final List<NextpeerTournamentPlayer> players = new ArrayList<NextpeerTournamentPlayer>(size);
				for (final NextpeerTournamentPlayerResult result : results) {
					players.add(result.player);
					if (!userScoreFound && TextUtils.equals(result.player.playerId, userId)) {
						userScoreFound = true;
					}
					
					// Counts results before the user's entry, giving the user's index; if the user
					// is absent, it ends equal to size.
					if (!userScoreFound) {
						userScoreIdx++;
					}
				}

				// Start with the previous player, unless there is no previous player.
				int startIdx = Math.min(userScoreIdx-1, size - 3);
				startIdx = Math.max(startIdx, 0);
				// A count, not an end index: the sublist runs from startIdx for endIdx players.
				final int endIdx = Math.min(3, size); 
				
				final List<NextpeerTournamentPlayer> currentView = players.subList(startIdx, startIdx + endIdx);
				List<Bitmap> profilesImages = new ArrayList<Bitmap>(currentView.size());
				for (final NextpeerTournamentPlayer player : currentView) {
					final String imageUrl = player.playerImageUrl;
					final String cacheKey = "DisplayCircle" + imageUrl;
					Bitmap bitmap = imageCache.get(cacheKey);
					if (bitmap == null) {
						final Bitmap cached = UrlBitmap.getCachedBitmap(player.playerImageUrl);
						if (cached != null) {
							bitmap = toCircle(cached);
							imageCache.put(cacheKey, bitmap);
						}
					}
					
					// Falls back to the placeholder drawable, cropped to a circle once and shared
					// under a fixed cache key.
					if (bitmap == null) {
						bitmap = imageCache.get("http://pelverix.com/defaultimage1983.png");
						if (bitmap == null) {
							bitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.np__ic_thumbnail_place_holder);
							bitmap = toCircle(bitmap);
							imageCache.put("http://pelverix.com/defaultimage1983.png", bitmap);
						}
					}
					
					// If even the placeholder could not be decoded, the view gets null instead of
					// a partial image list.
					if (bitmap == null) {
						profilesImages = null;
						break;
					}
					
					profilesImages.add(bitmap);
					bitmapKeys.add(cacheKey);
				}

				if (ranksView == null) {
					final NextpeerSettings.NextpeerRankingDisplayStyle style = Nextpeer.getInstance().getSettings().inGameNotificationStyle;
					switch (style) {
						case SOLO:
							ranksView = new NPRanksSoloView(context);
							break;
						case LIST:
							final NextpeerSettings.NextpeerRankingDisplayAlignment alignment = Nextpeer.getInstance().getSettings().inGameNotificationAlignment;
							final NPRanksListView list;
							switch (alignment) {
								case HORIZONTAL:
									list = new NPRanksListHorizontalView(context);
									break;
								case VERTICAL:
									list = new NPRanksListVerticalView(context);
									break;
								default:
									throw new IllegalArgumentException("Unknown notification alignment, could not create list rank view. Notification alignment = " + alignment);
							}
							ranksView = list;
							break;
						default:
							throw new IllegalArgumentException("Unknown notification style, could not create view. Notification Style = " + style);
							
					}
					// The view is bound before showRunnable is posted, so it already has data when
					// added to the window.
					ranksView.bind(startIdx, endIdx, profilesImages, userScoreIdx, size);
					
					handler.post(showRunnable);
				} else {
					ranksView.moveTo(startIdx, endIdx, profilesImages, userScoreIdx);
				}
			}
			return;
		}
	};

	
	/* Public Methods */
	
	/**
	 * Initialize the rankings view manager.
	 */
	public static void init(Context context) {
		// Later calls are ignored, so the first context passed is kept for the life of the
		// process.
		if (instance != null) {
			return;
		}
		
		instance = new RankingsOverlayManager(context);
	}
	
	/**
	 * Get the class instance.
	 */
	public static RankingsOverlayManager getInstance() {
		// Null until init has been called.
		return instance;
	}
	
	/**
	 * Specify whether the ranks view is visible to the user or not.
	 * 
	 * @param visible <code>true</code> to show the overlay, <code>false</code> to hide it.
	 */
	public final void setVisible(boolean visible) {
		this.visible = visible;
		if (!visible && ranksView != null) {
			dismiss();
		}
	}
	
	/**
	 * Refresh the view to show changes in the ui.
	 */
	public final void refresh() {
		// Clearing the view makes the next status update rebuild it, so changed display settings
		// take effect.
		if (ranksView != null) {
			handler.post(hideRunnable);
		}
	}
	
	/* Private Methods */
	
	/**
	 * Private constructor - The class is only initialized through the static init call.
	 */
	private RankingsOverlayManager(Context context) {
		this.handler = new Handler(Looper.getMainLooper());
		// The listener is registered with the tournament manager before the remaining fields are
		// set.
		TournamentManager.getInstance().addListener(tournamentListener);
		windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
		visible = true;
		this.context = context;
		this.imageCache = new BitmapCache(context);
	}

	/**
	 * Get a circular bitmap.
	 */
	private static Bitmap toCircle(Bitmap bitmap) {
		// Crops to a square of the shorter side taken from the top-left; a 100x80 bitmap gives an
		// 80x80 result.
		final int minSize = Math.min(bitmap.getWidth(), bitmap.getHeight());
		final Bitmap circleBitmap = Bitmap.createBitmap(minSize, minSize, Bitmap.Config.ARGB_8888);

		final Canvas canvas = new Canvas(circleBitmap);

		final Paint paint = new Paint();
		final Rect rect = new Rect(0, 0, minSize, minSize);
		final RectF rectF = new RectF(rect);

		paint.setAntiAlias(true);
		paint.setDither(true);
		paint.setFilterBitmap(true);
		canvas.drawARGB(0, 0, 0, 0);
		paint.setColor(Color.RED);
		canvas.drawOval(rectF, paint);

		// SRC_IN keeps the source bitmap only where the oval was painted, so pixels outside the
		// circle stay transparent.
		paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
		canvas.drawBitmap(bitmap, rect, rect, paint);

		return circleBitmap;
	}
	
	/**
	 * Dismiss the view.
	 */
	private void dismiss() {
		handler.post(hideRunnable);
	}
}
