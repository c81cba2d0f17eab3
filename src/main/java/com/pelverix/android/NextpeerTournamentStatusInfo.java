/*
 * Copies the given results and sorts the copy by score, highest first, so the caller's list is
 * left as it was and sortedResults reads in rank order.
 */
package com.pelverix.android;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * The tournament's players ranked by score, highest first.
 * <p>
 * @category Game Data
 */
public final class NextpeerTournamentStatusInfo {
	public final List<NextpeerTournamentPlayerResult> sortedResults;

	public NextpeerTournamentStatusInfo(final List<NextpeerTournamentPlayerResult> results) {
		final List<NextpeerTournamentPlayerResult> sorted = new ArrayList<NextpeerTournamentPlayerResult>(results);
		Collections.sort(sorted, new Comparator<NextpeerTournamentPlayerResult>() {
			@Override
			public int compare(final NextpeerTournamentPlayerResult lhs, final NextpeerTournamentPlayerResult rhs) {
				// The arguments are swapped to sort descending; the sort is stable, so scores 5,
				// 9, 5 become 9, 5, 5 with the two fives in input order.
				return Integer.compare(rhs.playerScore, lhs.playerScore);
			}
		});
		this.sortedResults = sorted;
	}
}
