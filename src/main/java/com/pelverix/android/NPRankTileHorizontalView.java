/*
 * A rank tile in horizontal form. It inflates its layout into itself and supplies the child ids
 * that setAvatar and setRank in NPRankTileView look up.
 */
package com.pelverix.android;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;

public final class NPRankTileHorizontalView extends NPRankTileView {
	
	public NPRankTileHorizontalView(Context context, Bitmap bitmap, int rank,
			boolean showBorder) {
		super(context, bitmap, rank, showBorder);

		// With a null bitmap no layout is inflated, so the ids below match no child and setAvatar
		// or setRank would find no views.
		if (null == bitmap) {
			return;
		}

		((LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE))
		.inflate(R.layout.np__rank_tile_horizontal, this);

		this.setAvatar(bitmap);
		this.setRank(rank);
	}

	
	@Override
	public final int getImageViewId() {
		return R.id.np__rank_tile_horizontal_list_image_view;
	}

	@Override
	public final int getRankViewId() {
		return R.id.np__rank_tile_horizontal_list_player_rank;
	}

	@Override
	public final int getBorderViewId() {
		return R.id.np__rank_tile_horizontal_list_image_view_border;
	}
	
}
