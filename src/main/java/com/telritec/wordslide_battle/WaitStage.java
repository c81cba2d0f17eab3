package com.telritec.wordslide_battle;

class WaitStage extends com.badlogic.gdx.scenes.scene2d.Stage {
	final WaitScreen screen;

	WaitStage(WaitScreen s, float w, float h, boolean keepAspectRatio) {
		super(w, h, keepAspectRatio);
		screen = s;
	}

	@Override
	public boolean keyDown(int keycode) {
		// 4 is the back key
		if (keycode == 4) {
			// let the active director handle the back key
			screen.game.quitDirector();
		}
		// The key still reaches the base stage after quitDirector.
		return super.keyDown(keycode);
	}
}
