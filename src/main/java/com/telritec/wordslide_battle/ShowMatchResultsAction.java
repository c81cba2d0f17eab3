/*
 * Runs after the final-round interstitial and makes the owner's match results screen the game's
 * director.
 */
package com.telritec.wordslide_battle;

class ShowMatchResultsAction extends MainThreadAction {
    final NetworkPlayer owner;

    ShowMatchResultsAction(NetworkPlayer g) {
        owner = g;
    }

    @Override
    public void execute() {
        owner.game.setDirector(owner.matchResults);
    }
}
