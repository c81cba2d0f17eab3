package com.pelverix.android;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.List;

/**
 * Holds information about a single user rank
 * 
 */
public final class NPRanksSoloView extends NPRanksView {
	private TextView rankView;			// rank value
	private TextView scoreView;			// score
	private ImageView avatarView;		// player avatar
	
	private int currentRank = -1;		// current rank being shown
	
	/**
	 * Creates a new rank view bundle
	 * 
	 * @param context the creating context 
	 */
	public NPRanksSoloView(Context context) {
		super(context);
		
		((LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE))
		.inflate(R.layout.np__rank_solo, this);
		
		this.avatarView = (ImageView) findViewById(R.id.np__rank_solo_image_view);
		this.rankView = (TextView) findViewById(R.id.np__rank_solo_player_rank);
		this.scoreView = (TextView) findViewById(R.id.np__rank_solo_total);
	}

	/* (non-Javadoc)
	 * @see com.pelverix.android.NPRanksView#bind(int, int, java.util.List, int, int)
	 */
	@Override
	public final void bind(int offset, int total, List<Bitmap> images, int playerRankIndex, int score) {
		// images starts at rank offset. With offset 10 and rank 12, index 2 is used.
		int avatarIndex = playerRankIndex - offset;
		this.avatarView.setImageBitmap(images.get(avatarIndex));
		this.scoreView.setText(String.valueOf(score));
		this.showRank(playerRankIndex);
	}
	
	/* (non-Javadoc)
	 * @see com.pelverix.android.NPRanksView#moveTo(int, int, java.util.List, int)
	 */
	@Override
	public final void moveTo(int offset, int total, List<Bitmap> images, int playerRankIndex) {
		// Only the rank text changes here. Avatar and score keep the values set by bind.
		this.showRank(playerRankIndex);
	}
	
	private void showRank(int rank) {
		// currentRank starts at -1, so the first call always sets the text and later repeats of
		// the same rank are skipped.
		if (this.currentRank == rank) {
			return;
		}
		
		this.currentRank = rank;
		
		// show new rank
		final Resources resources = getResources();
		// Shown one-based, so rank 0 displays as 1.
		this.rankView.setText(resources.getString(R.string.np__ranks_display_rank_number, this.currentRank + 1));

	}
}
