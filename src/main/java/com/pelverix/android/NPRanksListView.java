package com.pelverix.android;

import android.content.Context;
import android.graphics.Bitmap;

import java.util.ArrayList;
import java.util.List;

/**
 * Shows a list of player ranks with their avatars. 
 *
 */
public abstract class NPRanksListView extends NPRanksView {
	
	private ArrayList<NPRankTileView> tiles = null;	// holds all avatar views
	private int playerRank;	// current player rank
	private int offset;	// first rank in display
	private int total;	// total number of players displayed
	private int animating = 0;
	
	/**
	 * Creates a new rank display view
	 */
	protected NPRanksListView(Context context) {
		super(context);
	}
	
	protected void applyOrientation() {
		
	}
	
	/**
	 * @param bitmap
	 * @param rank
	 * @param showBorder
	 * @return tile for the player
	 */
	protected abstract NPRankTileView createTile(Bitmap bitmap, int rank, boolean showBorder);
	
	protected abstract LayoutParams createItemParams();
	
	/**
	 * Exchanges the on-screen positions of two tiles along the list axis.
	 */
	protected abstract void swapTiles(NPRankTileView tile1, NPRankTileView tile2);
	
	@Override
	public final void bind(int offset, int total,
			List<Bitmap> players,
			int playerRank,
			int score) {
		// reuse the tile list, or create it on first binding; the old tiles leave the layout too
		if (null != this.tiles) {
			this.tiles.clear();
			this.removeAllViews();
		} else {
			this.tiles = new ArrayList<NPRankTileView>(players.size());
		}
		
		this.applyOrientation();
		this.setBackgroundResource(R.drawable.np__notification_background);
		this.playerRank = playerRank;
		this.offset = offset;
		this.total = total;
		
		LayoutParams layoutParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		int padding = (int) getResources().getDimension(R.dimen.np__ranks_display_list_border_padding);
		this.setPadding(padding, padding, padding, padding);
		this.setLayoutParams(layoutParams);
		LayoutParams tileLayoutParams = this.createItemParams();
		
		/*
		 * add pictures
		 */
		int listIndex = 0;
		for(Bitmap img : players) {
			// Tile i shows rank offset + i. Only the current player's tile gets the border.
			int rank = offset + listIndex;
			boolean showBorder = (rank == this.playerRank);
			NPRankTileView tile = this.createTile(img, rank, showBorder);
			this.tiles.add(tile);
			// Every tile except the last gets the spaced params. The test uses total, not
			// players.size().
			if (listIndex < (total-1)) {
				tile.setLayoutParams(tileLayoutParams);
			} else {
				tile.setLayoutParams(layoutParams);
			}
			this.addView(tile);
			listIndex++;
		}
	}
	
	@Override
	public final void moveTo(final int offset, final int total,
			final List<Bitmap> images,
			final int playerRank) {
		// skip updates while tiles are animating
		if (animating > 0) {
			return;
		}
		
		/*
		 * Test if the tiles can be re-ordered
		 */
		for (NPRankTileView v : this.tiles) {
			if (!NPRankTileView.isReorderable()) {
				continue;
			}
		}

		// Tile index of the previous player rank, using the previous offset. With offset 3 and
		// playerRank 5 it is 2.
		final int playerPosition = (this.playerRank - this.offset);

		// Every index except the player's gets a fresh rank and avatar below. The replaced slot is
		// dropped from this set once handled.
		List<Integer> needSetAvatar = new ArrayList<Integer>(total - 1);
		for (int index = 0; index < total; index ++) {
			if (index != playerPosition) {
				needSetAvatar.add(Integer.valueOf(index));
			}
		}

		// check new player position
		if (playerRank != this.playerRank) {
			NPRankTileView movingTile = this.tiles.get(playerPosition);

			final int replacingPosition;
			// Uses the new offset and total, while the check further down uses the stored previous
			// values.
			final boolean isLast = ((offset + total - 1) == playerRank);

			if (0 == playerRank) {
				// first - replacing the player that was first
				replacingPosition = 0;
			} else if (isLast) {
				// last - replacing the player which now is last
				replacingPosition = total - 1;
			} else {
				// replacing the player associated with the new player rank
				replacingPosition = playerPosition + ((playerRank > this.playerRank) ? 1 : -1);
			}
			
			NPRankTileView replacingTile = this.tiles.get(replacingPosition);

			// When both old and new ranks are interior, the tiles stay put and only ranks and
			// avatars change. Otherwise the two tiles swap places on screen and in the list.
			if ((playerRank != 0) && !isLast && (this.playerRank != 0) && (this.playerRank != (this.offset + this.total - 1))) {
				// replacing tile keeps its own position
				final int replacedAvatarRank = offset + replacingPosition;
				final Bitmap replacingAvatar = images.get(replacingPosition);
				bindTile(movingTile, replacingTile, playerRank, replacedAvatarRank, replacingAvatar);
			} else {
				// replacing tile takes the previous position of the moving tile
				final int replacedAvatarRank = offset + playerPosition;
				final Bitmap replacingAvatar = images.get(playerPosition);
				bindTile(movingTile, replacingTile, playerRank, replacedAvatarRank, replacingAvatar);
				this.swapTiles(movingTile, replacingTile);
				
				// List order follows on-screen position, so later index lookups return the tile
				// shown at that slot.
				this.tiles.remove(playerPosition);
				this.tiles.add(playerPosition, replacingTile);

				this.tiles.remove(replacingPosition);
				this.tiles.add(replacingPosition, movingTile);
			}
			
			needSetAvatar.remove(Integer.valueOf(replacingPosition));
		}

		/*
		 * Change all other avatars
		 */
		for (int index : needSetAvatar) {

			NPRankTileView avatar = this.tiles.get(Integer.valueOf(index));

			int newRank = offset + index;
			if (newRank != avatar.getRank()) {
				avatar.setRank(newRank);
			}

			// set new avatar
			avatar.setAvatar(images.get(index));
		}

		// Stored last, because the position and edge checks above read the previous values.
		this.playerRank = playerRank;
		this.offset = offset;
		this.total = total;		
	}	
	
	/**
	 * The moving tile gets the new player rank and the replacing tile the rank of its slot. The
	 * avatar is reset only when the bitmap differs by reference.
	 */
	private static void bindTile(NPRankTileView movingTile, NPRankTileView replacingTile,
			int movinRank, int replacedRank, Bitmap replacingAvatar) {
		movingTile.setRank(movinRank);
		replacingTile.setRank(replacedRank);
		// set new avatar
		if (replacingTile.getAvatar() != replacingAvatar) {
			replacingTile.setAvatar(replacingAvatar);
		}
	}
}
