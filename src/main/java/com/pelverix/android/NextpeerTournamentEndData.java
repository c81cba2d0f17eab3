package com.pelverix.android;

import java.util.List;

/**
 * A class representing one of the game's tournament data.
 * <p>
 * @category Game Data
 */
public final class NextpeerTournamentEndData {

	/**********************************************
	 * Members
	 **********************************************/
	/** The unique Nextpeer tournament id */
	public final String tournamentUuid;
	/** The player that is currently playing */
	public final NextpeerTournamentPlayer currentPlayer;
	/** The opponents the user played against */
	public final List<NextpeerTournamentPlayer> opponents;
	/** The total number of players that were in the actual tournament */
	public final int tournamentTotalPlayers;
	
	/**********************************************
	 * Methods
	 **********************************************/
	public NextpeerTournamentEndData(final String tournamentId, final NextpeerTournamentPlayer currentPlayer, final List<NextpeerTournamentPlayer> opponents, final int tournamentTotalPlayers) {
		// The lists and player objects are stored as given. Equality and hashing use only the
		// tournament id.
		this.tournamentUuid = tournamentId;
		this.currentPlayer = currentPlayer;
		this.opponents = opponents;
		this.tournamentTotalPlayers = tournamentTotalPlayers;
	}
	
	/*
	 * Makes this object a map key.
	 */
	@Override
	public final int hashCode() {
		final int prime = 31;
		int result = 1;
		// Must use the same field as equals(). Two results for the same tournament hash alike
		// whatever their players or totals.
		result = prime * result + ((tournamentUuid == null) ? 0 : tournamentUuid.hashCode());
		return result;
	}

	/*
	 * Makes this object a map key.
	 */
	@Override
	public final boolean equals(final Object obj) {
		if (this == obj)
			return true;
		if (obj == null)
			return false;
		if (getClass() != obj.getClass())
			return false;
		final NextpeerTournamentEndData other = (NextpeerTournamentEndData) obj;
		// Two null ids are equal. Any objects with the same id are equal even when their players
		// differ.
		if (tournamentUuid == null) {
			if (other.tournamentUuid != null)
				return false;
		} else if (!tournamentUuid.equals(other.tournamentUuid))
			return false;
		return true;
	}

	@Override
	public final String toString() {
		final StringBuilder builder = new StringBuilder();
		builder.append("NextpeerTournamentEndData [tournamentUuid=");
		// Prints only the id, not the players.
		builder.append(tournamentUuid);
		builder.append("]");
		return builder.toString();
	}
	
}
