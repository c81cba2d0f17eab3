package com.telritec.wordslide_battle;

/**
 * Passed as the quit dialog's action; executing it shows the game results.
 */
class QuitConfirmAction extends MainThreadAction {

	QuitConfirmAction(BattleScreen3 owner) {
		this.owner = owner;
	}
	
	final BattleScreen3 owner;
	
	@Override
	public void execute() {
		owner.game.showResults();
	}
}
