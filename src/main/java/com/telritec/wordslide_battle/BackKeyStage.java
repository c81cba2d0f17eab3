/*
 * Lets the stage handle every key press as usual, but first calls quitDirector on the owning
 * screen's game whenever the back key code arrives.
 */
package com.telritec.wordslide_battle;

import com.badlogic.gdx.scenes.scene2d.Stage;

class BackKeyStage extends Stage {
	final BattleScreen owner;
	BackKeyStage(BattleScreen owner, float width, float height, boolean keepAspectRatio) {
		super(width, height, keepAspectRatio);
		this.owner = owner;
	}

	@Override
	public boolean keyDown(int keyCode) {
		// 4 is the Android back key
		if (keyCode == 4) {
			owner.game.quitDirector();
		}
		return super.keyDown(keyCode);
	}
}
