/*
 * Screen shown before a round. setMessage or clearMessage stores an optional player name and
 * headline. create builds a stage holding a table whose rows depend on those values, plus a felt
 * background. render clears the screen, draws the background without blending, then acts and draws
 * the stage. The message must be set before create, because the dialog reads it only then.
 */
package com.telritec.wordslide_battle;

import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Label.LabelStyle;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.Sprite;

public class ReadyScreen extends BaseListener {
		
	public static final String className = ReadyScreen.class.getSimpleName();
	
	String playerName;
	String headline;
	
	BitmapFont titleFont;
	BitmapFont subtitleFont;
	BitmapFont labelFont;
	
	com.badlogic.gdx.scenes.scene2d.Stage stage;
	Sprite background;
	
	TextButton goButton;
	
	public ReadyScreen(WordSlideGame game) {
		super(game);
	}
	
	/**
	 * With a headline the rows are the headline, "Ready", and the player name followed by "?".
	 * Without one there is a single "Ready?" row. The Go button comes last in both cases.
	 */
	Table buildDialog(Skin skin) {

		Table table = new Table();

		LabelStyle labelStyle = new LabelStyle(labelFont, new com.badlogic.gdx.graphics.Color(1.0f, 1.0f, 0.58f, 1.0f));

		
		if (headline != null) {
			// The headline is added while the style still uses labelFont; the later rows switch
			// the same style to titleFont.
			table.add(new Label(headline, labelStyle)).spaceBottom(60.0f);
			table.row();
		}

		labelStyle.font = titleFont;
		
		if (headline != null) {
			table.add(new Label("Ready", labelStyle));
			table.row();
			table.add(new Label(playerName + "?", labelStyle));
			table.row();
			
		} else {
			table.add(new Label("Ready?", labelStyle));
			table.row();
		}

		goButton = new TextButton("Go", skin);
		goButton.addListener(new ReadyGoListener(this));
		table.add(goButton).padTop(75.0f);
		
		return table; 
	}
	
	@Override
	public void create() {
		// Catching the back key sends it to ReadyStage.keyDown, which calls quitDirector, instead
		// of letting the platform handle it.
		stage = new ReadyStage(this, 800.0f, WordSlideGame.viewportHeight, false);
		com.badlogic.gdx.Gdx.input.setInputProcessor(stage);
		com.badlogic.gdx.Gdx.input.setCatchBackKey(true);
		stage.setCamera(game.camera);
		
		titleFont = GameAssets.getGs120Font();
		titleFont.setColor(1.0f, 1.0f, 0.58f, 1.0f);
		labelFont = GameAssets.getArial80Font();
		subtitleFont = GameAssets.getArial48Font();
		
		background = GameAssets.getBackgroundFeltRegion();
		background.setPosition(0.0f, 0.0f);
		// Covers the full 800-wide virtual viewport, matching the stage size.
		background.setSize(800.0f, WordSlideGame.viewportHeight);
		
		Table dialog = buildDialog(GameAssets.createSkin());
		// Filling the parent lets the table lay out, and center, its rows across the whole stage.
		dialog.setFillParent(true);
		stage.addActor(dialog);

	}
	
	@Override
	public void render(float delta) {
		
		com.badlogic.gdx.Gdx.gl.glClearColor(0.0f, 0.0f, 0.0f, 1.0f);
		com.badlogic.gdx.Gdx.gl.glClear(com.badlogic.gdx.graphics.GL20.GL_COLOR_BUFFER_BIT);
		
		// Background first.
		game.spriteBatch.setProjectionMatrix(game.camera.combined);
		game.spriteBatch.begin();
		// The felt background is opaque, so blending is switched off for it; the stage then draws
		// the dialog over it.
		game.spriteBatch.disableBlending();
		background.draw(game.spriteBatch);
		game.spriteBatch.end();
		
		// Update the stage.
		stage.act(delta);
		stage.draw();

	}
	
	/**
	 * Only stored; nothing is shown until create builds the dialog again.
	 */
	public void setMessage(String playerName, String headline) {
		this.playerName = playerName;
		this.headline = headline;
	}
	
	public void clearMessage() {
		this.playerName = null;
		this.headline = null;
	}
}
