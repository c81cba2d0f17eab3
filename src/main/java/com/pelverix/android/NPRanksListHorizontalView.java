/*
 * Lays rank tiles out in a row. It creates horizontal tiles, gives each a right margin, and swaps
 * two tiles by exchanging their X positions through ViewPropertyCompat, so this also works on
 * older platforms.
 */
package com.pelverix.android;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.widget.LinearLayout;

import com.c.viewcompat.ViewPropertyCompat;

public final class NPRanksListHorizontalView extends NPRanksListView {
	
	public NPRanksListHorizontalView(Context context) {
		super(context);
	}
	
	@Override
	protected final void applyOrientation() {
		this.setOrientation(LinearLayout.HORIZONTAL);
	}
	
	@Override
	protected final NPRankTileView createTile(Bitmap bitmap, int rank, boolean showBorder) {
		return new NPRankTileHorizontalView(getContext(), bitmap, rank, showBorder);
	}
	
	@Override
	protected final LayoutParams createItemParams() {
		final Resources resources = getResources();
		
		LayoutParams tileParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		// Only a right margin is set. bind gives the last tile plain wrap-content params, so the
		// row has no trailing gap.
		tileParams.setMargins(0, 0, (int) resources.getDimension(R.dimen.np__ranks_display_list_avatar_margin), 0);
		
		return tileParams;
	}
	
	@Override
	protected final void swapTiles(NPRankTileView tile1, NPRankTileView tile2) {
		// Saved first because the next call overwrites tile1's X. The tiles trade places on screen
		// while their order as children stays the same.
		float position1 = ViewPropertyCompat.getX(tile1);
		ViewPropertyCompat.setX(tile1, ViewPropertyCompat.getX(tile2));
		ViewPropertyCompat.setX(tile2, position1);		
	}
}
