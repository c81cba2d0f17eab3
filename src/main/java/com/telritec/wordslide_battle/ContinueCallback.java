/*
 * When the countdown ends, calls owner.game.updateDirector(), the same step a Continue click
 * takes.
 */
package com.telritec.wordslide_battle;

class ContinueCallback implements CountdownListener {
    final MatchResultsScreen owner;
    ContinueCallback(MatchResultsScreen s) {
        owner = s;
    }
    @Override
    public void onFinished() {
        owner.game.updateDirector();
    }
}
