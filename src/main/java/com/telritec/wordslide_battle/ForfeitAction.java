package com.telritec.wordslide_battle;

/**
 * Quitting mid-match forfeits the tournament first, then shows the main menu.
 */
class ForfeitAction extends MainThreadAction {
    final NetworkPlayer owner;

    ForfeitAction(NetworkPlayer g) {
        owner = g;
    }

    @Override
    public void execute() {
        TournamentManager.forfeitCurrentTournament(true);
        owner.game.showMainMenu();
    }
}
