/*
 * Runnable run on its own thread by onTournamentStart that downloads both player pictures, one
 * after the other, at 128 by 128 and stores them on the network player as left and right textures.
 */
package com.telritec.wordslide_battle;

class TextureDownloadTask implements Runnable {

	private final String firstUrl;
	private final NetworkPlayer target;
	private final String secondUrl;
	final WordSlideGame game;

	TextureDownloadTask(WordSlideGame g, String url1, NetworkPlayer r,
			String url2) {
		game = g;
		firstUrl = url1;
		target = r;
		secondUrl = url2;
	}

	@Override
	public void run() {
		// download first image
 		com.badlogic.gdx.graphics.Pixmap firstTexture = TextureLoader.downloadTexture(firstUrl, 128, 128);
		target.setLeftTexture(firstTexture);
		// download second image
		com.badlogic.gdx.graphics.Pixmap secondTexture = TextureLoader.downloadTexture(secondUrl, 128, 128);
		target.setRightTexture(secondTexture);
	}
}
