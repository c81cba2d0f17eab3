/*
 * Main-thread action that makes the match's results screen the game's current director.
 */
package com.telritec.wordslide_battle;

class ShowResultsCallback extends MainThreadAction {
    final TwoPlayerMatch battle;

    ShowResultsCallback(TwoPlayerMatch match) {
        battle = match;
    }
    @Override
    public void execute() {
        battle.game.setDirector(battle.matchResultsScreen);
    }
}
