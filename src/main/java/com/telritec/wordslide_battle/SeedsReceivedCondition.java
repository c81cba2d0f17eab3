/*
 * Wait condition for the match start: complete once both seeds are non-null, which lets onStop add
 * them without unboxing a null.
 */
package com.telritec.wordslide_battle;

class SeedsReceivedCondition implements com.telritec.wordslide_battle.CompletionCheck {
        final com.telritec.wordslide_battle.MultiplayerMatch match;

        SeedsReceivedCondition(com.telritec.wordslide_battle.MultiplayerMatch m) {
            match = m;
        }


        @Override
        public boolean isComplete() {
            return match.playerSeed != null && match.opponentSeed != null;
        }
    }
