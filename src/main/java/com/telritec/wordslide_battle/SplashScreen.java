/*
 * Shows a splash image that fades in and out over four seconds. During that time, queued assets
 * load a step per frame and a WordListLoadTask thread reads the word list. create starts both, so
 * it must run before render. After the splash time, render shows a loading message until the asset
 * manager and the wordListLoaded flag both report done. It then loads settings, marks assets ready
 * and moves to the next screen.
 */
package com.telritec.wordslide_battle;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.BitmapFont;

public class SplashScreen extends BaseListener {

	public static final String TAG = SplashScreen.class.getSimpleName();
	final float totalDuration = 4f;
	final float fadeInDuration = 1.4f;
	final float fadeOutStart = 3;
	float elapsed;
    /**
     * Set by WordListLoadTask on its own thread; render checks it only after the splash time is
     * over.
     */
    boolean wordListLoaded = false;

	private Texture splashImage;
	private BitmapFont font;


	public SplashScreen(WordSlideGame t){
		super(t);
	}

	/**
	 * Ramps from 0 to 1 over the fade-in, holds at 1, then falls to 0 at the end; elapsed 0.7
	 * gives 0.5 and 3.5 gives 0.5.
	 */
	private float fadeAlpha(float elapsed){
		if(elapsed < fadeInDuration){
			return elapsed / fadeInDuration;
		}
		else if(elapsed > fadeOutStart){
			return (totalDuration - elapsed) / (totalDuration - fadeOutStart);
		}
		return 1;
	}

    @Override
	public void create(){
        GameAssets.initialize();
		font = GameAssets.getArial80Font();
		splashImage = new Texture(Gdx.files.internal("data/splash.png"));
        GameAssets.queueAssets();
        Thread thread = new Thread(new WordListLoadTask(this));
        thread.start();
	}

	@Override
	public void render(float delta){
		elapsed += delta;
        Gdx.gl.glClearColor(0,0,0,1);
        Gdx.gl.glClear(Gdx.gl.GL_COLOR_BUFFER_BIT);
        game.spriteBatch.setProjectionMatrix(game.camera.combined);
		if(elapsed < totalDuration){
            float splashX = (800 - splashImage.getWidth()) / 2;
            float splashY = (WordSlideGame.viewportHeight - splashImage.getHeight()) / 2;
            float alpha = fadeAlpha(elapsed);
			game.spriteBatch.begin();
			game.spriteBatch.setColor(1,1,1,alpha);
			game.spriteBatch.draw(splashImage, splashX, splashY);
            // Asset loading advances during the splash too, not only afterwards.
            GameAssets.assetManager.update();
			game.spriteBatch.end();
		}
		else{
            boolean assetsDone = GameAssets.assetManager.update();
            boolean go = assetsDone && wordListLoaded;
            if(go){
                Settings.load();
                GameAssets.ready = true;
                long launches = Settings.incrementLaunchCount();
                // Every fifth launch opens AboutScreen instead of the main menu.
                if(launches % 5 == 0){
                    game.setDirector(new AboutScreen(game));
                }
                else{
                    game.setDirector(game.getMenuScreen());
                }
            }
            else{
                game.spriteBatch.begin();
                font.draw(game.spriteBatch, "Loading....", 200, 650);
                game.spriteBatch.end();
            }
		}
	}
}
