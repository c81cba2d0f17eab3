package com.telritec.wordslide_battle;

import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;

class ContinueClickListener extends ClickListener {
	final BattleScreen owner;
	ContinueClickListener(BattleScreen owner) {
		this.owner = owner;
	}

	/**
	 * Adds the final score to the level's roundScores, then lets the game move on.
	 */
	@Override
	public void clicked(InputEvent event, float x, float y) {
		if (Settings.soundFxOn)
			GameAssets.getClick2Sound().play(1);
		owner.roundScores.add(owner.score);
		owner.game.updateDirector();
	}
}
