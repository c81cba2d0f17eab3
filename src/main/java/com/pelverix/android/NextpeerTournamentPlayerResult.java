package com.pelverix.android;

/**
 * One player's score and state in a tournament status.
 * <p>
 * @category Game Data
 */
public final class NextpeerTournamentPlayerResult {
	public final NextpeerTournamentPlayer player;
	public final boolean isStillPlaying;
	public final boolean didForfeit;
	public final int playerScore;

	public NextpeerTournamentPlayerResult(final NextpeerTournamentPlayer player, final boolean isStillPlaying, final boolean didForfeit, final int playerScore) {
		this.player = player;
		this.isStillPlaying = isStillPlaying;
		this.didForfeit = didForfeit;
		this.playerScore = playerScore;
	}
}
