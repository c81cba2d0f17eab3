package com.pelverix.android;

import android.content.Context;
import android.graphics.Bitmap;
import android.widget.LinearLayout;

import java.util.List;

/**
 * Base class for rank views
 * 
 */
public abstract class NPRanksView extends LinearLayout {
	/**
	 * Subclasses build their content. NPRanksListView.moveTo reads tiles that bind creates, so
	 * bind must come first.
	 */
	protected NPRanksView(Context context) {
		super(context);
	}
	
	/**
	 * @param offset first player rank index
	 * @param total total number of players in display
	 * @param images avatar images of players
	 * @param playerRankIndex rank index of current player 
	 * @param score current score of player
	 */
	public abstract void bind(int offset, int total, List<Bitmap> images, int playerRankIndex, int score);
	
	/**
	 * Update view with new player positions
	 * 
	 * @param newOffset first player rank index
	 * @param newTotal total number of players in display
	 * @param newImages avatar images of players
	 * @param newRank rank index of current player 
	 */
	public abstract void moveTo(int newOffset, int newTotal, List<Bitmap> newImages, int newRank);
}
