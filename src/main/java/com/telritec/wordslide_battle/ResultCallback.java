/*
 * Adds the screen's score to its roundScores and asks the game to advance when the countdown
 * finishes.
 */
package com.telritec.wordslide_battle;

class ResultCallback implements CountdownListener {
	final BattleScreen owner;
	ResultCallback(BattleScreen owner) {
		this.owner = owner;
	}

	@Override
	public void onFinished() {
		owner.roundScores.add(owner.score);
		owner.game.updateDirector();
	}
}
