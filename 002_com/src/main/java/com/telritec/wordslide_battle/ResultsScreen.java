package com.telritec.wordslide_battle;

import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Label.LabelStyle;
import com.badlogic.gdx.scenes.scene2d.ui.ScrollPane;
import com.badlogic.gdx.scenes.scene2d.ui.ScrollPane.ScrollPaneStyle;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.Sprite;

import java.util.ArrayList;

/**
 * End-of-battle screen listing the round number and the words given to setResults.
 */
public class ResultsScreen extends BaseListener {
	
	public static final String className = ResultsScreen.class.getSimpleName();
	
	BitmapFont titleFont;
	BitmapFont subtitleFont;
	BitmapFont scoreFont;
	
	com.badlogic.gdx.scenes.scene2d.Stage stage;
	Sprite background;
	
	int roundNumber;
	ArrayList<String> words;
	
	public ResultsScreen(WordSlideGame game) {
		super(game);
	}
	
	private ScrollPane buildWordsTable(ArrayList<String> words)
	{	
		// No opponent list is passed, so the summary covers this player's words alone.
		WordListResult wordResults = WordListBuilder.buildSummary(words, null);
		
		ScrollPaneStyle scrollPaneStyle = new ScrollPaneStyle();
		scrollPaneStyle.a = GameAssets.getScrollpaneBackgroundDrawable();

		ScrollPane scrollPane = new ScrollPane(wordResults.table, scrollPaneStyle);
        scrollPane.a(true, false);
        scrollPane.c(false);
        
        return scrollPane;
	}

	/**
	 * Reads titleFont and scoreFont, so it only works after create has loaded them.
	 */
	Table buildDialog(Skin onContinue) {

		Table table = new Table();

		LabelStyle labelStyle = new LabelStyle(titleFont, new com.badlogic.gdx.graphics.Color(1.0f, 1.0f, 0.58f, 1.0f));

		table.d(new Label("Results", labelStyle)).e(50.0f);
		table.C();

		// The same style object is reused with the score font for the lines below the title.
		labelStyle.a = scoreFont;
		String caption = String.valueOf(roundNumber);
		table.d(new Label(caption, labelStyle));
		
		table.C().e(20.0f);
		
		ScrollPane scrollPane = buildWordsTable(words);
		table.d(scrollPane).b(WordSlideGame.viewportHeight/3).a(640.0f);
		table.C().c(25.0f);
		
		// Continue button
		TextButton continueButton = new TextButton("Continue", onContinue);
		continueButton.a(new ContinueListener(this));
		table.d(continueButton).a(Integer.valueOf(2)).d(50.0f);
		
		return table; 
	}
	
	@Override
	public void create() {
		// Stage and background share the 800-wide, viewportHeight-tall layout used by the other
		// screens.
		stage = new ResultsStage(this, 800.0f, WordSlideGame.viewportHeight, false);
		com.badlogic.gdx.Gdx.input.setInputProcessor(stage);
		com.badlogic.gdx.Gdx.input.a(true);
		stage.setCamera(game.camera);
		
		titleFont = GameAssets.getGs120Font();
		titleFont.a(1.0f, 1.0f, 0.58f, 1.0f);
		scoreFont = GameAssets.getArial80Font();
		subtitleFont = GameAssets.getArial48Font();
		
		background = GameAssets.getBackgroundFeltRegion();
		background.b(0.0f, 0.0f);
		background.a(800.0f, WordSlideGame.viewportHeight);
		
		// Reads roundNumber and words, so setResults must run before create.
		Table dialog = buildDialog(GameAssets.createSkin());
		dialog.d(true);
		stage.a(dialog);

	}
	
	@Override
	public void render(float delta) {
		
		com.badlogic.gdx.Gdx.g.glClearColor(0.0f, 0.0f, 0.0f, 1.0f);
		com.badlogic.gdx.Gdx.g.glClear(16384); // GL_COLOR_BUFFER_BIT
		
		// Background first.
		game.spriteBatch.a(game.camera.f);
		game.spriteBatch.b();
		game.spriteBatch.g();
		background.draw(game.spriteBatch);
		game.spriteBatch.d();
		
		// Update the stage.
		stage.act(delta);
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
