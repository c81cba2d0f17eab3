package com.telritec.wordslide_battle;

class SlideOutListener extends com.badlogic.gdx.scenes.scene2d.utils.ClickListener {
	
	SlideOutListener(AboutScreen owner) {
		this.owner = owner;
	}
	
	final AboutScreen owner;
	
	@Override
	public void clicked(com.badlogic.gdx.scenes.scene2d.InputEvent event, float x, float y) {
		if (Settings.soundFxOn) {
			GameAssets.getClick2Sound().a(1.0f);
			GameAssets.getWhooshSound().a(1.0f);
		}
		// The -800 matches the 800-wide stage, and the same 0.25 goes to the scheduled
		// NextScreenTask.
		owner.table.a(com.badlogic.gdx.scenes.scene2d.actions.Actions.a(-800.0f, 0f, 0.25f));
		com.badlogic.gdx.utils.Timer.schedule(new NextScreenTask(this), 0.25f);
	}

}
