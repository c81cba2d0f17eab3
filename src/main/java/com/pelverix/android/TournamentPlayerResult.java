package com.pelverix.android;

import java.util.Comparator;

/**
 * One player's score and state in a tournament result.
 */
final class TournamentPlayerResult {
	public final TournamentPlayer player;
	public final int score;
	public final boolean stillPlaying;
	public final boolean didForfeit;

	/**
	 * Creates a new NPTournamentPlayerResult given the specified
	 * player, score, playing and forfeit status.
	 * 
	 * @param player The result's player
	 * @param score The player's score in the tournament.
	 * @param stillPlaying Whether the player is still playing
	 * @param didForfeit Whether the player has forfeited
	 */
	public TournamentPlayerResult(final TournamentPlayer player, final int score, final boolean stillPlaying, final boolean didForfeit) {
		this.player = player;
		this.score = score;
		this.stillPlaying = stillPlaying;
		this.didForfeit = didForfeit;
	}

	public final String toString() {
		StringBuffer strBuffer = new StringBuffer();
		strBuffer.append("NPTournamentPlayerResult");
		strBuffer.append(String.format("plaer[%s] ", this.player != null ? this.player.toString() : "NULL"));
		strBuffer.append(String.format("score[%s] ", Integer.toString(this.score)));
		strBuffer.append(String.format("isStillPlaying[%s] ", Boolean.toString(this.stillPlaying)));
		strBuffer.append(String.format("didForfeit[%s]", Boolean.toString(this.didForfeit)));
		return strBuffer.toString();
	}

	/**
	 * Nulls go last, then by descending score. stillPlaying and didForfeit do not affect order.
	 */
	final static class TournamentPlayerResultComparator implements Comparator {
		public final int compare(Object lhs, Object rhs) {
			TournamentPlayerResult l = (TournamentPlayerResult)lhs;
			TournamentPlayerResult r = (TournamentPlayerResult)rhs;

			if (l == null || r == null) {
				if (l == null && r != null) {
					return 1;
				} else if (l != null && r == null) {
					return -1;
				} else {
					return 0;
				}
			}

			// For example, l at 250 and r at 300 gives 50, so l sorts after r.
			return r.score - l.score;
		}
	}
}
