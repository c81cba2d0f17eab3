/*
 * Interstitial callback from PracticeRound; executing it switches the director to that round's
 * results screen.
 */
package com.telritec.wordslide_battle;

class ShowResultsAction extends MainThreadAction {
	ShowResultsAction(PracticeRound owner) {
		this.owner = owner;
	}
	
	final PracticeRound owner;
	
	@Override
	public void execute() {
		owner.game.setDirector(owner.resultsScreen);
	}
}
