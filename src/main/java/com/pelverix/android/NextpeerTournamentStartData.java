package com.pelverix.android;

import java.util.List;

/**
 * What the game gets when a tournament starts.
 * <p>
 * @category Game Data
 */
public final class NextpeerTournamentStartData {
	/** The unique Nextpeer tournament id */
	public final String tournamentUuid;
	/** The tournament's display name */
	public final String tournamentName;
	/** The random seed all players of the tournament share */
	public final int tournamentRandomSeed;
	/** The time limit in seconds */
	public final int tournamentTimeSeconds;
	/** True when the game decides when the tournament ends */
	public final boolean tournamentIsGameControlled;
	/** The player that is currently playing */
	public final NextpeerTournamentPlayer currentPlayer;
	/** The opponents the user plays against */
	public final List<NextpeerTournamentPlayer> opponents;
	/** The total number of players in the tournament */
	public final int numberOfPlayers;

	public NextpeerTournamentStartData(final String tournamentUuid, final String tournamentName, final int tournamentRandomSeed, final int tournamentTimeSeconds,
			final boolean tournamentIsGameControlled, final NextpeerTournamentPlayer currentPlayer, final List<NextpeerTournamentPlayer> opponents, final int numberOfPlayers) {
		this.tournamentUuid = tournamentUuid;
		this.tournamentName = tournamentName;
		this.tournamentRandomSeed = tournamentRandomSeed;
		this.tournamentTimeSeconds = tournamentTimeSeconds;
		this.tournamentIsGameControlled = tournamentIsGameControlled;
		this.currentPlayer = currentPlayer;
		this.opponents = opponents;
		this.numberOfPlayers = numberOfPlayers;
	}
}
