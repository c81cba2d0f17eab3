package com.telritec.wordslide_battle;

/**
 * Passed as the quit dialog's action; executing it shows the main menu.
 */
class QuitConfirmAction extends MainThreadAction {

	QuitConfirmAction(PracticeRound owner) {
		this.owner = owner;
	}
	
	final PracticeRound owner;
	
	@Override
	public void execute() {
		owner.game.showMainMenu();
	}
}
