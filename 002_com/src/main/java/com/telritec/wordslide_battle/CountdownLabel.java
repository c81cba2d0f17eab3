package com.telritec.wordslide_battle;

import com.badlogic.gdx.graphics.g2d.a_2;

// Countdown that also draws its remaining time as text.
class CountdownLabel extends CountdownTimer {
	
	private float x;
	private float y;

	private a_2 font;
	
	/**
	 * Set only in start and onTick, so start must precede the first update; between ticks, each
	 * frame redraws the same text.
	 */
	private String text;
	private com.badlogic.gdx.utils.ap textBuilder;
	
	CountdownLabel(float x, float y, a_2 font, int seconds,
			CountdownListener listener) {
		super(seconds, listener);
		this.x = x;
		this.y = y;
		this.font = font;
		textBuilder = new com.badlogic.gdx.utils.ap();
	}
	
	@Override
	void start() {
		super.start();
		updateText();
	}

	@Override
	void update(com.badlogic.gdx.graphics.g2d.t batch) {
		super.update(batch);
		batch.b();
		batch.h();
		font.a(batch, text,x,y);
		batch.g();
		batch.d();
	}

	@Override
	protected void onTick() {
		updateText();
	}

	void updateText() {
		textBuilder.a(0);
		textBuilder.b("or wait ");
		// For a duration of 15, the text reads "or wait 15 s".
		textBuilder.b(duration);
		textBuilder.b(" s");
		text = textBuilder.toString();
	}
}
