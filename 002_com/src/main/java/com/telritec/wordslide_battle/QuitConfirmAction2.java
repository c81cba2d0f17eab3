package com.telritec.wordslide_battle;

class QuitConfirmAction2 extends MainThreadAction {
    final TurnController owner;

    QuitConfirmAction2(TurnController o) {
        owner = o;
    }

    /**
     * Passed as the quit dialog's action; showResults also clears the director.
     */
    public void execute() {
        // return to results screen
        owner.game.showResults();
    }

}
