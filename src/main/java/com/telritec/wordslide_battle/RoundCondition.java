/*
 * Reports the wait as complete once the opponent's word list for the current round is non-null.
 */
package com.telritec.wordslide_battle;

class RoundCondition implements CompletionCheck {
    final NetworkPlayer owner;

    RoundCondition(NetworkPlayer g) {
        owner = g;
    }
    @Override
    public boolean isComplete() {
        return owner.opponentWords[owner.roundNumber - 1] != null;
    }
}
