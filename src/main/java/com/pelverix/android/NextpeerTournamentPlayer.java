package com.pelverix.android;

import android.text.TextUtils;

/**
 * A class representing a player in one of the tournaments. 
 * <p>
 * @category Game Data
 */
public final class NextpeerTournamentPlayer {
	
	/**********************************************
	 * Members
	 **********************************************/
	/** The player unique ID */
	public final String playerId;
	/** The player's display name */
	public final String playerName;
	/** The player's profile picture URL */
	public final String playerImageUrl;
	/** Whether or not the player is a bot */
	public final boolean playerIsBot;
	/** Cached result of isCurrentUser() */
	private boolean currentUserCached = false;
	private boolean currentUserMatch = false;

	/**********************************************
	 * Methods
	 **********************************************/
	public NextpeerTournamentPlayer(final String playerId, final String playerName, final String playerImageUrl, final boolean isBot) {
		this.playerId = playerId;
		this.playerName = playerName;
		this.playerImageUrl = playerImageUrl;
		this.playerIsBot = isBot;
	}
	
	/**
	 * The result is cached only once a profile is available. While the service or profile is null,
	 * this returns false without caching, so a later call checks again.
	 */
	public final boolean isCurrentUser() {
		if (currentUserCached) {
			return currentUserMatch;
		} else {
			final EntrypointClient service = EntrypointClient.getInstance();
			if (service == null) {
				return false;
			}
			
			final UserProfile response = service.getProfile();
			if (response == null) {
				return false;
			}
			
			// After this, a later profile change is not seen; the first answer is kept.
			currentUserMatch = TextUtils.equals(playerId, response.player.id);
			currentUserCached = true;

			return currentUserMatch;
		}
	}

	@Override
	public final String toString() {
		final StringBuilder builder = new StringBuilder();
		builder.append("NextpeerTournamentPlayer [playerId=");
		builder.append(playerId);
		builder.append(", playerName=");
		builder.append(playerName);
		builder.append("]");
		return builder.toString();
	}

	/*
	 * Makes this object a map key based on player ids.
	 */
	@Override
	public final int hashCode() {
		final int prime = 31;
		int result = 1;
		// Must match equals(): only playerId counts, so name, image and bot flag do not affect map
		// lookups.
		result = prime * result + ((playerId == null) ? 0 : playerId.hashCode());
		return result;
	}

	/*
	 * Makes this object a map key based on player ids.
	 */
	@Override
	public final boolean equals(final Object obj) {
		if (this == obj)
			return true;
		if (obj == null)
			return false;
		if (getClass() != obj.getClass())
			return false;
		final NextpeerTournamentPlayer other = (NextpeerTournamentPlayer) obj;
		// Two players with null ids are equal.
		if (playerId == null) {
			if (other.playerId != null)
				return false;
		} else if (!playerId.equals(other.playerId))
			return false;
		return true;
	}
}
