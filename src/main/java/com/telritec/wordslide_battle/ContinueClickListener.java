package com.telritec.wordslide_battle;

import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;

class ContinueClickListener extends ClickListener {
	final BattleScreen owner;
	ContinueClickListener(BattleScreen owner) {
		this.owner = owner;
	}

	/**
	 * Reports the final score to the level's listener, then lets the game move on.
	 */
	@Override
	public void clicked(InputEvent event, float x, float y) {
		if (Settings.soundFxOn)
			GameAssets.getClick2Sound().play(1);
		owner.resultListener.add(owner.score);
		owner.game.updateDirector();
	}
}
