package com.pelverix.android;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

/**
 * This is the base class for rank views that are horizontal or vertical.
 * 
 */
public abstract class NPRankTileView extends RelativeLayout {
	/**
	 * Avatar of the rank
	 */
	protected Bitmap avatar;

	/**
	 * Rank of the player
	 */
	protected int rank;

	/**
	 * True if the border around the avatar should be shown
	 */
	protected boolean showBorder;

	/**
	 * Stores state only. Subclasses inflate their layout before calling setAvatar and setRank,
	 * because both look up child views.
	 */
	public NPRankTileView(Context context, Bitmap bitmap, int rank,
			boolean showBorder) {
		super(context);

		// Set the rank and profile image
		this.rank = rank;
		avatar = bitmap;
		this.showBorder = showBorder;
	}

	/**
	 * @return the shown avatar
	 */
	public final Bitmap getAvatar() {
		return avatar;
	}

	/**
	 * @return the current rank
	 */
	public final int getRank() {
		return rank;
	}

	/**
	 * Set and show a new avatar
	 * 
	 * @param avatar
	 */
	public final void setAvatar(Bitmap avatar) {
		this.avatar = avatar;
		((ImageView) findViewById(this.getImageViewId())).setImageBitmap(avatar);
		// Border visibility follows showBorder, which is fixed at construction, and is reapplied
		// on every avatar change.
		findViewById(this.getBorderViewId()).setVisibility(
				this.showBorder ? View.VISIBLE : View.GONE);
	}

	/**
	 * Set and show a new rank
	 * 
	 * @param rank
	 */
	public final void setRank(int rank) {
		this.rank = rank;

		final Resources resources = getResources();
		TextView rankTitle = (TextView) findViewById(this.getRankViewId());
		// rank is zero-based and shown one-based, so rank 0 displays as 1.
		rankTitle.setText(resources.getString(R.string.np__ranks_display_rank_number, rank + 1));

		/*
		 * Change the color for the rank
		 */
		Drawable background = rankTitle.getBackground();
		// The colour only changes when the label background is a GradientDrawable. Otherwise it is
		// left as is.
		if ((null != background) && (background instanceof GradientDrawable)) {
			// Set the color for the top three players
			int color = 0;
			// Ranks 0, 1 and 2 get orange, blue and purple. Every other rank gets grey.
			switch (rank) {
			case 0:
				color = resources.getColor(R.color.np__current_matches_ribbon_orange);
				break;
			case 1:
				color = resources.getColor(R.color.np__current_matches_ribbon_blue);
				break;
			case 2:
				color = resources.getColor(R.color.np__current_matches_ribbon_purple);
				break;
			default:
				color = resources.getColor(R.color.np__current_matches_ribbon_grey);
				break;
			}

			((GradientDrawable) rankTitle.getBackground().mutate()).setColor(color);

		}
	}

	/**
	 * @return true if tiles can be re-ordered
	 */
	public static boolean isReorderable() {
		// Always false.
		return false;
	}

	/**
	 * @return the id of the view to show the avatar on
	 */
	public abstract int getImageViewId();

	/**
	 * @return the id of the view to show the rank on
	 */
	public abstract int getRankViewId();

	/**
	 * @return the id of the border view around the avatar
	 */
	public abstract int getBorderViewId();

}
