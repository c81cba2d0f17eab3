package com.pelverix.android;

import android.text.TextUtils;

import java.util.Map;

/**
 * Basic information on a tournament player.
 */
class TournamentPlayer {

	/**
	 * The player's display name.
	 */
	public final String name;

	/**
	 * The player's unique id.
	 */
	private String id;

	/**
	 * The URL for the player's image.
	 */
	public final String imageUrl;

	/**
	 * Whether the player is recording.
	 */
	public final boolean recording;


	////////////////////
	// CONSTRUCTORS

	/**
	 * Builds a player from a map of player data.
	 * @param aPlayerParams A map containing the player's relevant data
	 */	
	public TournamentPlayer(final Map<String, Object> aPlayerParams) {
		// Every value read here is cast directly, so it must already have the expected type.
		if (aPlayerParams.containsKey("name")) {
			this.name = (String) aPlayerParams.get("name");
		}
		else {
			this.name = null;
		}

		// The id may come under any of these keys; the first one present wins
		final String[] idKeys = {"id", "userId", "userUuid"};
		this.id = null;
		for (final String idKey : idKeys) {
			if (aPlayerParams.containsKey(idKey)) {
				this.id = (String) aPlayerParams.get(idKey);
				break;
			}
		}

		if (aPlayerParams.containsKey("imageUrl")) {
			this.imageUrl = (String) aPlayerParams.get("imageUrl");
		}
		else {
			this.imageUrl = null;
		}

		if (aPlayerParams.containsKey("recording")) {
			// The value must be an Integer. Only 1 means recording.
			this.recording = ((Integer) aPlayerParams.get("recording")).intValue() == 1 ? true : false;
		}
		else {
			this.recording = false;
		}
	}

	public TournamentPlayer(String name, String id, String avatarUrl, boolean recording) {
		this.name = name;
		this.id = id;
		this.imageUrl = avatarUrl;
		this.recording = recording;
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public int hashCode() {
		final int prime = 31;
		// Hash uses only the id, matching equals. A null id hashes to 0.
		return prime * ((this.id == null) ? 0 : this.id.hashCode());
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public boolean equals(Object obj) {
		if (this == obj) {
			return true;
		}

		if (obj == null) {
			return false;
		}

		// Classes must match exactly, so a TournamentPlayer never equals a TournamentMatchPlayer
		// with the same id.
		if (getClass() != obj.getClass()) {
			return false;
		}

		final TournamentPlayer other = (TournamentPlayer) obj;
		// Two players with null ids are equal.
		if (this.id == null) {
			if (other.id != null) {
				return false;
			}
		}
		else if (!this.id.equals(other.id)) {
			return false;
		}

		return true;
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public String toString() {
		if (this.name != null && this.id != null) {
			final StringBuilder strBuilder = new StringBuilder();
			strBuilder.append("NPTournamentPlayer");
			strBuilder.append(" id[").append(this.id).append("]");
			strBuilder.append(" name[").append(this.name).append("]");
			return strBuilder.toString();
		} else {
			// Falls back to Object.toString when the name or id is null.
			return super.toString();
		}
	}

	/**
	 * Retrieves the ID of the player.
	 * 
	 * @return The ID of the player
	 */
	public final String getId() {
		return this.id;
	}

	/**
	 * A player is valid when its name, id and image URL are all non-empty.
	 */
	public boolean isValid() {
		return (!TextUtils.isEmpty(this.name) && !TextUtils.isEmpty(this.id) && !TextUtils.isEmpty(this.imageUrl));
	}
}
