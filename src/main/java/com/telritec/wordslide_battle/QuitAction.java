package com.telritec.wordslide_battle;

/**
 * The opponent already left, so quitting just shows the main menu with no forfeit.
 */
class QuitAction extends MainThreadAction {
    final NetworkPlayer owner;

    QuitAction(NetworkPlayer g) {
        owner = g;
    }

    @Override
    public void execute() {
        owner.game.showMainMenu();
    }
}
