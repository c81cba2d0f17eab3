/*
 * On a click, plays the click and whoosh sounds when sound effects are on, slides the owner's
 * table off to the left, then schedules a NextScreenTask to run once the slide finishes.
 */
package com.telritec.wordslide_battle;

class SlideOutListener extends com.badlogic.gdx.scenes.scene2d.utils.ClickListener {
	
	SlideOutListener(AboutScreen owner) {
		this.owner = owner;
	}
	
	final AboutScreen owner;
	
	@Override
	public void clicked(com.badlogic.gdx.scenes.scene2d.InputEvent event, float x, float y) {
		if (Settings.soundFxOn) {
			GameAssets.getClick2Sound().play(1.0f);
			GameAssets.getWhooshSound().play(1.0f);
		}
		// The -800 matches the 800-wide stage, and the same 0.25 goes to the scheduled
		// NextScreenTask.
		owner.table.addAction(com.badlogic.gdx.scenes.scene2d.actions.Actions.moveTo(-800.0f, 0f, 0.25f));
		// The task is timed by the libGDX Timer rather than chained to the move action, so the two
		// stay in step only while both use the same duration.
		com.badlogic.gdx.utils.Timer.schedule(new NextScreenTask(this), 0.25f);
	}

}
