/*
 * Wait condition for round results: complete once the current round's opponent word list is set,
 * whether it was received or filled empty.
 */
package com.telritec.wordslide_battle;

class ResultsReceivedCondition implements com.telritec.wordslide_battle.CompletionCheck {
        final com.telritec.wordslide_battle.MultiplayerMatch match;

        ResultsReceivedCondition(com.telritec.wordslide_battle.MultiplayerMatch m) {
            match = m;
        }

        @Override
        public boolean isComplete() {
            return match.opponentWords[match.roundNumber - 1] != null;
        }
    }
