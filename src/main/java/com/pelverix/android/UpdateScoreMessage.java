/*
 * A score-update message that carries an integer score and a byte flag, printed for logging and
 * ordered by score, then by flag.
 */
package com.pelverix.android;

final class UpdateScoreMessage extends TablerMessage {
    private int score;

    /**
     * @param isFinal the _isFinal to set
     */
    public final void setFinal(final byte isFinal) {
        this.isFinal = isFinal;
    }

    /**
     * A byte, not a boolean, so any value from -128 to 127 is stored and compared as it is.
     */
    private byte isFinal;

    public UpdateScoreMessage() {
        super(MessageType.UpdateScore);
    }

    /**
     * @return the _score
     */
    public final int getScore() {
        return score;
    }

    /**
     * @param score the _score to set
     */
    public final void setScore(final int score) {
        this.score = score;
    }

    /**
     * @return the _isFinal
     */
    public final byte isFinal() {
        return this.isFinal;
    }

    @Override
    public final String toString() {
        final StringBuilder builder = new StringBuilder();
        builder.append("NPTablerMessageUpdateScore [_score=");
        builder.append(score);
        builder.append(", _isFinal=");
        builder.append(this.isFinal);
        builder.append("]");
        return builder.toString();
    }

    @Override
    public final int compareTo(final TablerMessage other) {
        final UpdateScoreMessage otherMessage = (UpdateScoreMessage) other;

        // Score decides first, so 120 against 100 gives 20. The flag difference counts only when
        // the scores are equal.
        final int[] compareResult = new int[] {
                score - otherMessage.score, isFinal - otherMessage.isFinal
        };

        return compareFields(compareResult);
    }
}
