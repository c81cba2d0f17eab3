/*
 * Stacks rank tiles in a column. It creates vertical tiles, spaces them with a bottom margin, and
 * swaps two tiles by exchanging their Y positions through ViewPropertyCompat.
 */
package com.pelverix.android;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.widget.LinearLayout;

import com.c.viewcompat.ViewPropertyCompat;

public final class NPRanksListVerticalView extends NPRanksListView {
	
	public NPRanksListVerticalView(Context context) {
		super(context);
	}
	
	@Override
	protected final void applyOrientation() {
		this.setOrientation(LinearLayout.VERTICAL);
	}
	
	@Override
	protected final NPRankTileView createTile(Bitmap bitmap, int rank, boolean showBorder) {
		return new NPRankTileVerticalView(getContext(), bitmap, rank, showBorder);
	}
	
	@Override
	protected final LayoutParams createItemParams() {
		final Resources resources = getResources();
		
		LayoutParams tileParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		// Only a bottom margin is set. bind gives the last tile plain wrap-content params, so no
		// gap is left under the column.
		tileParams.setMargins(0, 0, 0, (int) resources.getDimension(R.dimen.np__ranks_display_list_avatar_margin));
		
		return tileParams;
	}
	
	@Override
	protected final void swapTiles(NPRankTileView tile1, NPRankTileView tile2) {
		// tile1's Y must be kept before it is overwritten. The swap only moves the drawn
		// positions; the child order in the layout is unchanged.
		float position1 = ViewPropertyCompat.getY(tile1);
		ViewPropertyCompat.setY(tile1, ViewPropertyCompat.getY(tile2));
		ViewPropertyCompat.setY(tile2, position1);		
	}
}
