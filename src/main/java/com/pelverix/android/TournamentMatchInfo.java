/*
 * Holds one tournament match as mapped by Gson from fields such as creator, status and players.
 * The status enum and a player list sorted by TournamentMatchPlayerComparator are derived lazily
 * and cached in transient fields. The isValid method checks the match fields and then each player
 * in turn.
 */
package com.pelverix.android;

import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.Collections;

final class TournamentMatchInfo {
	public static enum TournamentMatchStatus {
		NPTournamentMatchInfoStatusTypeUnknown(0), NPTournamentMatchInfoStatusTypeOpen(1), NPTournamentMatchInfoStatusTypeClosed(2), NPTournamentMatchInfoStatusTypeExpired(3), NPTournamentMatchInfoStatusTypeArchived(5);

		private final int code;

		private TournamentMatchStatus(int code) {
			this.code = code;
		}

		public final int getCode() {
			return code;
		}

		/**
		 * Linear search over the constants; a code with no constant, such as 4, yields Unknown,
		 * which isValid rejects.
		 */
		public static TournamentMatchStatus fromCode(int code) {
			for (TournamentMatchStatus status : values()) {
				if (status.code == code)
					return status;
			}
			return NPTournamentMatchInfoStatusTypeUnknown;
		}
	};

	@SerializedName("creator") public final String creator;
	@SerializedName("matchId") public final int matchId;
	@SerializedName("limit") public final int limit;
	@SerializedName("secondsLeft") public final int secondsLeft;
	@SerializedName("status") private final int statusCode;
	@SerializedName("players") public final ArrayList<TournamentMatchPlayer> players;
	@SerializedName("tournamentId") public final String tournamentId;

	/**
	 * Transient so Gson skips it; filled on the first getStatus call.
	 */
	private transient TournamentMatchStatus status = null;

	private transient ArrayList<TournamentMatchPlayer> sortedPlayers = null;

	public TournamentMatchInfo(String creator, int matchId, int limit, int status, ArrayList<TournamentMatchPlayer> players, String tournamentId) {
		this.creator = creator;
		this.matchId = matchId;
		// Instances made through this constructor get -999 here, so they fail the secondsLeft >= 0
		// test in isValid.
		this.secondsLeft = -999;
		this.statusCode = status;
		this.players = players;
		this.tournamentId = tournamentId;
		this.limit = limit;
	}

	/**
	 * Copies and sorts the players once; later changes to players are not reflected in the cached
	 * list.
	 */
	public final ArrayList<TournamentMatchPlayer> getSortedPlayers() {
		if (sortedPlayers == null) {
			sortedPlayers = new ArrayList<TournamentMatchPlayer>(players);
			Collections.sort(sortedPlayers,new TournamentMatchPlayer.TournamentMatchPlayerComparator());
		}
		return sortedPlayers;
	}

	public final TournamentMatchStatus getStatus() {
		if (status == null) {
			status = TournamentMatchStatus.fromCode(statusCode);
		}
		return status;
	}

	public final boolean isValid() {
		boolean valid = (players != null && players.size() > 0
				&& !TextUtils.isEmpty(creator)
				&& limit >= 0 && secondsLeft >= 0
				&& getStatus() != TournamentMatchStatus.NPTournamentMatchInfoStatusTypeUnknown
				&& !TextUtils.isEmpty(tournamentId));

		if (!valid) {
			return false;
		}

		// One invalid player makes the whole match invalid.
		for (TournamentMatchPlayer player : players) {
			if (!player.isValid()) {
				return false;
			}
		}

		return true;
	}
}
