package com.telritec.wordslide_battle;

class TurnQuitConfirmAction extends MainThreadAction {
    final TurnController owner;

    TurnQuitConfirmAction(TurnController o) {
        owner = o;
    }

    /**
     * Passed as the quit dialog's action; showMainMenu also clears the director.
     */
    public void execute() {
        // return to the main menu
        owner.game.showMainMenu();
    }

}
