/*
 * A match-join message that carries one match id, ordered by that id and printed for logging.
 */
package com.pelverix.android;

final class MatchJoinMessage extends TablerMessage {

    public MatchJoinMessage() {
        super(MessageType.MatchJoin);
    }

    /**
     * @return the _matchId
     */
    public final int getMatchId() {
        return matchId;
    }

    /**
     * @param matchId the _matchId to set
     */
    public final void setMatchId(final int matchId) {
        this.matchId = matchId;
    }

    private int matchId;

    @Override
    public final String toString() {
        final StringBuilder builder = new StringBuilder();
        builder.append("NPTablerMessageMatchJoin [_matchId=");
        builder.append(matchId);
        builder.append("]");
        return builder.toString();
    }

    @Override
    public final int compareTo(final TablerMessage other) {
        final MatchJoinMessage otherMessage = (MatchJoinMessage) other;

        // Orders by the difference of the ids: match 7 against match 4 gives 3.
        return matchId - otherMessage.matchId;
    }

}
