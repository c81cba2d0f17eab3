/*
 * Continue button handler for the round results screen: it plays the click sound if effects are
 * on, then advances the director through updateDirector.
 */
package com.telritec.wordslide_battle;

class RoundContinueListener extends com.badlogic.gdx.scenes.scene2d.utils.ClickListener {

	RoundContinueListener(RoundResultsScreen roundResultsScreen) {
		this.owner = roundResultsScreen;
	}
	
	final RoundResultsScreen owner;
	
	@Override
	public void clicked(com.badlogic.gdx.scenes.scene2d.InputEvent event, float x, float y) {
		if (Settings.soundFxOn) GameAssets.getClick2Sound().play(1.0f);
		owner.game.updateDirector();
	}

}
