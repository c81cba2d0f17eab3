/*
 * A tournament-over message that carries a score map and a ranking list of strings. It is printed
 * for logging and ordered by ranks first, then by scores.
 */
package com.pelverix.android;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

final class TournamentOverWithRanksMessage extends TablerMessage {
    /**
     * Both start out empty, so a message whose setters never ran compares without throwing. The
     * setters store the caller's collections as given.
     */
    private Map<String, Object> scores = new HashMap<String, Object>();
    private List<String> ranks = new ArrayList<String>();

    @Override
    public final String toString() {
        final StringBuilder builder = new StringBuilder();
        builder.append("NPTablerMessageTournamentOverWithRanks [_scores=");
        builder.append(scores);
        builder.append(", _ranks=");
        builder.append(ranks);
        builder.append("]");
        return builder.toString();
    }

    public TournamentOverWithRanksMessage() {
        super(MessageType.TournamentOverWithRanks);
    }

    public final void setScores(final Map<String, Object> scores) {
        this.scores = scores;
    }

    public final void setRanks(final List<String> ranks) {
        this.ranks = ranks;
    }

    @Override
    public final int compareTo(final TablerMessage other) {
        final TournamentOverWithRanksMessage otherMessage = (TournamentOverWithRanksMessage) other;

        // Ranks are strings, which are Comparable, so equal-length lists are compared entry by
        // entry: ["x","b"] against ["x","a"] gives a positive result before the scores are
        // considered.
        final int[] compareResult = new int[] {
                compareLists(ranks, otherMessage.ranks), compareMaps(scores, otherMessage.scores)
        };

        return compareFields(compareResult);
    }
}
