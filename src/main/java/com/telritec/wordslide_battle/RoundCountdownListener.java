/*
 * When the results countdown finishes, this advances the director just as the Continue button
 * does.
 */
package com.telritec.wordslide_battle;

class RoundCountdownListener implements CountdownListener {

	RoundCountdownListener(RoundResultsScreen owner) {
		this.owner = owner;
	}
	
	final RoundResultsScreen owner;
	
	@Override
	public void onFinished() {
		owner.game.updateDirector();
	}
	
}
