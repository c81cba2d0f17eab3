/*
 * Names twelve screens, each paired with a distinct int code from 0 to 11 that matches its
 * declaration order.
 */
package com.pelverix.android;

enum ScreenType {
	Unknown(0),
	Home(1),
	TournamentSelection(2),
	TournamentLoadingRandom(3),
	TournamentLoadingFriends(4),
	TournamentResultsRandom(5),
	TournamentResultsFriends(6),
	InviteFBFriends(7),
	TournamentDisconnect(8),
	UserLogin(9),
	CurrentMatches(10),
	/**
	 * A new screen would take the next free code, 12.
	 */
	MatchNotFound(11);

	/**
	 * The code of the screen to be shown.
	 */
	private final int code;

	private ScreenType(final int code) {
		this.code = code;
	}
}
