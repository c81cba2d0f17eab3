/*
 * Each tick rebuilds an "or wait N s" string from the inherited duration, and each update draws it
 * at the fixed position given to the constructor.
 */
package com.telritec.wordslide_battle;

import com.badlogic.gdx.graphics.g2d.BitmapFont;

// Countdown that also draws its remaining time as text.
class CountdownLabel extends CountdownTimer {
	
	private float x;
	private float y;

	private BitmapFont font;
	
	private String text;
	/**
	 * Reused on every rebuild; setLength(0) empties it before the new text is appended.
	 */
	private com.badlogic.gdx.utils.StringBuilder textBuilder;
	
	CountdownLabel(float x, float y, BitmapFont font, int seconds,
			CountdownListener listener) {
		super(seconds, listener);
		this.x = x;
		this.y = y;
		this.font = font;
		textBuilder = new com.badlogic.gdx.utils.StringBuilder();
	}
	
	@Override
	void start() {
		super.start();
		// Builds the text at start so that update has a string to draw before the first tick.
		updateText();
	}

	@Override
	void update(com.badlogic.gdx.graphics.g2d.SpriteBatch batch) {
		super.update(batch);
		// This opens and closes its own batch pass, so the caller must not have the batch already
		// begun.
		batch.begin();
		batch.enableBlending();
		font.draw(batch, text,x,y);
		batch.disableBlending();
		batch.end();
	}

	@Override
	protected void onTick() {
		updateText();
	}

	void updateText() {
		textBuilder.setLength(0);
		textBuilder.append("or wait ");
		// For example, a duration of 15 gives "or wait 15 s".
		textBuilder.append(duration);
		textBuilder.append(" s");
		text = textBuilder.toString();
	}
}
