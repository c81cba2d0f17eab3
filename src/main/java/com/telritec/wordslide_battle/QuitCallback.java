package com.telritec.wordslide_battle;

/**
 * Confirm action of the quit dialog. It ends the battle by showing the main menu.
 */
class QuitCallback extends MainThreadAction {
    final TwoPlayerMatch battle;

    QuitCallback(TwoPlayerMatch match) {
        super();
        battle = match;
    }
    @Override
    public void execute() {
        battle.game.showMainMenu();
    }
}
