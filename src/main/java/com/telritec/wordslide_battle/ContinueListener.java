/*
 * Click handler for the results screen's Continue button: it plays the click sound when effects
 * are on, then advances through updateDirector.
 */
package com.telritec.wordslide_battle;

class ContinueListener extends com.badlogic.gdx.scenes.scene2d.utils.ClickListener {

	final ResultsScreen owner;
	
	ContinueListener(ResultsScreen owner) {
		this.owner = owner;
	}
	
	@Override
	public void clicked(com.badlogic.gdx.scenes.scene2d.InputEvent event, float x, float y) {
		if (Settings.soundFxOn) GameAssets.getClick2Sound().play(1.0f);
		owner.game.updateDirector();
	}

}
