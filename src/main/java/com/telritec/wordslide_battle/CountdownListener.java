/*
 * Receives notice when a CountdownTimer runs past its deadline.
 */
package com.telritec.wordslide_battle;

interface CountdownListener {

	void onFinished();
	
}
