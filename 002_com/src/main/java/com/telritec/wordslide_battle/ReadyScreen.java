package com.telritec.wordslide_battle;

import com.badlogic.gdx.f.a.b.aa;
import com.badlogic.gdx.f.a.b.h;
import com.badlogic.gdx.f.a.b.i;
import com.badlogic.gdx.f.a.b.o;
import com.badlogic.gdx.f.a.b.w;
import com.badlogic.gdx.graphics.g2d.a_2;
import com.badlogic.gdx.graphics.g2d.s;

/**
 * Pre-round screen: with a headline it names the player, otherwise it just asks "Ready?".
 */
public class ReadyScreen extends BaseListener {
		
	public static final String className = ReadyScreen.class.getSimpleName();
	
	String playerName;
	String headline;
	
	a_2 titleFont;
	a_2 subtitleFont;
	a_2 labelFont;
	
	com.badlogic.gdx.f.a.j stage;
	s background;
	
	aa goButton;
	
	public ReadyScreen(WordSlideGame game) {
		super(game);
	}
	
	w buildDialog(o onGo) {

		w table = new w();

		i labelStyle = new i(labelFont, new com.badlogic.gdx.graphics.b(1.0f, 1.0f, 0.58f, 1.0f));

		
		// A null headline drops both the headline row and the player name.
		if (headline != null) {
			table.d(new h(headline, labelStyle)).c(60.0f);
			table.C();
		}

		// The same style object is switched to the title font for the lines below the headline.
		labelStyle.a = titleFont;
		
		if (headline != null) {
			table.d(new h("Ready", labelStyle));
			table.C();
			table.d(new h(playerName + "?", labelStyle));
			table.C();
			
		} else {
			table.d(new h("Ready?", labelStyle));
			table.C();
		}

		// Kept in a field as well as added to the table.
		goButton = new aa("Go", onGo);
		goButton.a(new ReadyGoListener(this));
		table.d(goButton).d(75.0f);
		
		return table; 
	}
	
	@Override
	public void create() {
		stage = new ReadyStage(this, 800.0f, WordSlideGame.viewportHeight, false);
		com.badlogic.gdx.h.d.a(stage);
		com.badlogic.gdx.h.d.a(true);
		stage.a(game.camera);
		
		titleFont = GameAssets.getGs120Font();
		titleFont.a(1.0f, 1.0f, 0.58f, 1.0f);
		labelFont = GameAssets.getArial80Font();
		subtitleFont = GameAssets.getArial48Font();
		
		background = GameAssets.getBackgroundFeltRegion();
		background.b(0.0f, 0.0f);
		background.a(800.0f, WordSlideGame.viewportHeight);
		
		// Runs after the fonts load, since buildDialog reads labelFont and titleFont.
		w dialog = buildDialog(GameAssets.createSkin());
		dialog.d(true);
		stage.a(dialog);

	}
	
	@Override
	public void render(float delta) {
		
		com.badlogic.gdx.h.g.glClearColor(0.0f, 0.0f, 0.0f, 1.0f);
		com.badlogic.gdx.h.g.glClear(16384); // GL_COLOR_BUFFER_BIT
		
		// Background first.
		game.spriteBatch.a(game.camera.f);
		game.spriteBatch.b();
		game.spriteBatch.g();
		background.a(game.spriteBatch);
		game.spriteBatch.d();
		
		// Update the stage.
		stage.a(delta);
		stage.a();

	}
	
	/**
	 * Only buildDialog reads these, so a change shows the next time create runs.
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
