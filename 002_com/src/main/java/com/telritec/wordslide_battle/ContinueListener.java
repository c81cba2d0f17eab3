package com.telritec.wordslide_battle;

/**
 * On a Continue click, plays the button sound if enabled, then advances the game's director.
 */
class ContinueListener extends com.badlogic.gdx.f.a.c.g {

	final ResultsScreen owner;
	
	ContinueListener(ResultsScreen owner) {
		this.owner = owner;
	}
	
	@Override
	public void b(com.badlogic.gdx.f.a.f event, float x, float y) {
		if (Settings.soundFxOn) GameAssets.getClick2Sound().a(1.0f);
		owner.game.updateDirector();
	}

}
