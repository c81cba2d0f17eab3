/*
 * Completion action given to the round-results WaitScreen: if the opponent's words for the current
 * round never arrived, it stores an empty list so results can still show.
 */
package com.telritec.wordslide_battle;

import java.util.ArrayList;

class EnsureResultsAction implements CompletionListener {
        final MultiplayerMatch match;

        EnsureResultsAction(MultiplayerMatch m) {
            match = m;
        }

        @Override
        public void onComplete() {
            if (match.opponentWords[match.roundNumber-1] == null)
                match.opponentWords[match.roundNumber-1] = new ArrayList<String>();
        }
    }
