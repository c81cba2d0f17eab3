package com.telritec.wordslide_battle;

import com.badlogic.gdx.f.a.b.aa;
import com.badlogic.gdx.f.a.b.h;
import com.badlogic.gdx.f.a.b.i;
import com.badlogic.gdx.f.a.b.j;
import com.badlogic.gdx.f.a.b.n;
import com.badlogic.gdx.f.a.b.o;
import com.badlogic.gdx.f.a.b.w;
import com.badlogic.gdx.graphics.g2d.a_2;
import com.badlogic.gdx.graphics.g2d.s;

import java.util.ArrayList;

/**
 * End-of-battle screen listing the round number and the words given to setResults.
 */
public class ResultsScreen extends BaseListener {
	
	public static final String className = ResultsScreen.class.getSimpleName();
	
	a_2 titleFont;
	a_2 subtitleFont;
	a_2 scoreFont;
	
	com.badlogic.gdx.f.a.j stage;
	s background;
	
	int roundNumber;
	ArrayList<String> words;
	
	public ResultsScreen(WordSlideGame game) {
		super(game);
	}
	
	private j buildWordsTable(ArrayList<String> words)
	{	
		// No opponent list is passed, so the summary covers this player's words alone.
		WordListResult wordResults = WordListBuilder.buildSummary(words, null);
		
		n scrollPaneStyle = new n();
		scrollPaneStyle.a = GameAssets.getScrollpaneBackgroundDrawable();

		j scrollPane = new j(wordResults.table, scrollPaneStyle);
        scrollPane.a(true, false);
        scrollPane.c(false);
        
        return scrollPane;
	}

	/**
	 * Reads titleFont and scoreFont, so it only works after create has loaded them.
	 */
	w buildDialog(o onContinue) {

		w table = new w();

		i labelStyle = new i(titleFont, new com.badlogic.gdx.graphics.b(1.0f, 1.0f, 0.58f, 1.0f));

		table.d(new h("Results", labelStyle)).e(50.0f);
		table.C();

		// The same style object is reused with the score font for the lines below the title.
		labelStyle.a = scoreFont;
		String caption = String.valueOf(roundNumber);
		table.d(new h(caption, labelStyle));
		
		table.C().e(20.0f);
		
		j scrollPane = buildWordsTable(words);
		table.d(scrollPane).b(WordSlideGame.viewportHeight/3).a(640.0f);
		table.C().c(25.0f);
		
		// Continue button
		aa continueButton = new aa("Continue", onContinue);
		continueButton.a(new ContinueListener(this));
		table.d(continueButton).a(Integer.valueOf(2)).d(50.0f);
		
		return table; 
	}
	
	@Override
	public void create() {
		// Stage and background share the 800-wide, viewportHeight-tall layout used by the other
		// screens.
		stage = new ResultsStage(this, 800.0f, WordSlideGame.viewportHeight, false);
		com.badlogic.gdx.h.d.a(stage);
		com.badlogic.gdx.h.d.a(true);
		stage.a(game.camera);
		
		titleFont = GameAssets.getGs120Font();
		titleFont.a(1.0f, 1.0f, 0.58f, 1.0f);
		scoreFont = GameAssets.getArial80Font();
		subtitleFont = GameAssets.getArial48Font();
		
		background = GameAssets.getBackgroundFeltRegion();
		background.b(0.0f, 0.0f);
		background.a(800.0f, WordSlideGame.viewportHeight);
		
		// Reads roundNumber and words, so setResults must run before create.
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
	 * Only stores the values; the dialog picks them up the next time create runs.
	 */
	public void setResults(int roundNumber, ArrayList<String> words) {
		this.roundNumber = roundNumber;
		this.words = words;
	}
}
