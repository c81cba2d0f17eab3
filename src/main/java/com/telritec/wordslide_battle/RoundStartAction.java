/*
 * When the wait completes, stores an empty word list for the current round if none arrived, so
 * later steps never read null.
 */
package com.telritec.wordslide_battle;

import java.util.ArrayList;

class RoundStartAction implements CompletionListener {
    final NetworkPlayer owner;

    RoundStartAction(NetworkPlayer g) {
        owner = g;
    }

    @Override
    public void onComplete() {
        if (owner.opponentWords[owner.roundNumber - 1] == null) {
            owner.opponentWords[owner.roundNumber - 1] = new ArrayList<>();
        }
    }
}
