package com.telritec.wordslide_battle;

/**
 * When executed, switches the game's director to the owner's results screen.
 */
class ShowResultsAction extends MainThreadAction {
	ShowResultsAction(BattleScreen3 owner) {
		this.owner = owner;
	}
	
	final BattleScreen3 owner;
	
	@Override
	public void execute() {
		owner.game.setDirector(owner.resultsScreen);
	}
}
