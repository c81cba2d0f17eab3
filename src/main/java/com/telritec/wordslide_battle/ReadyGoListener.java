/*
 * Go button handler on the ready screen: it plays the click sound when sound effects are on, then
 * calls updateDirector.
 */
package com.telritec.wordslide_battle;

class ReadyGoListener extends com.badlogic.gdx.scenes.scene2d.utils.ClickListener {

	ReadyGoListener(ReadyScreen owner) {
		this.owner = owner;
	}
	
	final ReadyScreen owner;
	
	@Override
	public void clicked(com.badlogic.gdx.scenes.scene2d.InputEvent event, float x, float y) {
		if (Settings.soundFxOn) GameAssets.getClick2Sound().play(1.0f);
		owner.game.updateDirector();
	}
}
