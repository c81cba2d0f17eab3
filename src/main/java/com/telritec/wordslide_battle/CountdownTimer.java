/*
 * Counts down against a millisecond deadline that start sets; update is meant for each frame after
 * start. Every update past the deadline calls onFinished.
 */
package com.telritec.wordslide_battle;

import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.utils.TimeUtils;

class CountdownTimer {
	
	protected int duration;
	protected long deadline;
	protected CountdownListener listener;
	protected float secondsLeft;
	
	CountdownTimer(int durationInSeconds, CountdownListener listener) {
		this.duration = durationInSeconds;
		this.listener = listener;
	}
	
	void start() {
		this.deadline = TimeUtils.millis() + this.duration * 1000;
	}
	
	void update(SpriteBatch batch) {
		long currentTime = TimeUtils.millis();
		
		secondsLeft = (this.deadline - currentTime) / 1000f;
		
		if (secondsLeft < 0) {
			listener.onFinished();
			secondsLeft = 0;
		}
		int rounded = (int) Math.ceil(secondsLeft);
		// duration now holds the last whole second seen, so a 30-second timer first ticks at 29.
		if (rounded != duration) {
			duration = rounded;
			onTick();
		}
	}

	protected void onTick() {
		
	}
}
