/*
 * Uses the same pattern as the other screens. setResults stores a score and a word list. create
 * builds a stage whose table holds a title, the score, a scroll pane of words and a Continue
 * button, over a felt background. render draws the background first and then the stage. The back
 * key reaches ResultsStage, which calls quitDirector, and Continue advances through
 * updateDirector.
 */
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
 * End-of-battle screen listing the score and the words given to setResults.
 */
public class ResultsScreen extends BaseListener {
	
	public static final String className = ResultsScreen.class.getSimpleName();
	
	BitmapFont titleFont;
	BitmapFont subtitleFont;
	BitmapFont scoreFont;
	
	com.badlogic.gdx.scenes.scene2d.Stage stage;
	Sprite background;
	
	int score;
	ArrayList<String> words;
	
	public ResultsScreen(WordSlideGame game) {
		super(game);
	}
	
	/**
	 * Passing null as the second list asks WordListBuilder for a one-sided summary. Only its table
	 * is used here, not its total score.
	 */
	private ScrollPane buildWordsTable(ArrayList<String> words)
	{	
		WordListResult wordResults = WordListBuilder.buildSummary(words, null);
		
		ScrollPaneStyle scrollPaneStyle = new ScrollPaneStyle();
		scrollPaneStyle.background = GameAssets.getScrollpaneBackgroundDrawable();

		ScrollPane scrollPane = new ScrollPane(wordResults.table, scrollPaneStyle);
        // The first argument disables horizontal scrolling, so the list scrolls only vertically,
        // and its scroll bars stay visible.
        scrollPane.setScrollingDisabled(true, false);
        scrollPane.setFadeScrollBars(false);
        
        return scrollPane;
	}

	Table buildDialog(Skin skin) {

		Table table = new Table();

		LabelStyle labelStyle = new LabelStyle(titleFont, new com.badlogic.gdx.graphics.Color(1.0f, 1.0f, 0.58f, 1.0f));

		// Title and score share one LabelStyle; its font is switched to scoreFont before the score
		// label is made.
		table.add(new Label("Results", labelStyle)).padBottom(50.0f);
		table.row();

		labelStyle.font = scoreFont;
		String caption = String.valueOf(score);
		table.add(new Label(caption, labelStyle));
		
		// Settings given to row() apply to the row that follows it, here the scroll pane's row.
		table.row().padBottom(20.0f);
		
		ScrollPane scrollPane = buildWordsTable(words);
		// The pane is fixed at 640 wide and a third of the viewport height; longer word lists
		// scroll inside it.
		table.add(scrollPane).height(WordSlideGame.viewportHeight/3).width(640.0f);
		table.row().spaceBottom(25.0f);
		
		// Continue button
		TextButton continueButton = new TextButton("Continue", skin);
		// The listener plays the click sound if effects are on and then advances the director.
		continueButton.addListener(new ContinueListener(this));
		table.add(continueButton).colspan(2).padTop(50.0f);
		
		return table; 
	}
	
	@Override
	public void create() {
		// The stage is sized 800 by the viewport height, the same as the background sprite.
		// Catching the back key routes it to ResultsStage.keyDown.
		stage = new ResultsStage(this, 800.0f, WordSlideGame.viewportHeight, false);
		com.badlogic.gdx.Gdx.input.setInputProcessor(stage);
		com.badlogic.gdx.Gdx.input.setCatchBackKey(true);
		stage.setCamera(game.camera);
		
		titleFont = GameAssets.getGs120Font();
		titleFont.setColor(1.0f, 1.0f, 0.58f, 1.0f);
		scoreFont = GameAssets.getArial80Font();
		subtitleFont = GameAssets.getArial48Font();
		
		background = GameAssets.getBackgroundFeltRegion();
		background.setPosition(0.0f, 0.0f);
		background.setSize(800.0f, WordSlideGame.viewportHeight);
		
		// Reads score and words, so setResults must run before create.
		Table dialog = buildDialog(GameAssets.createSkin());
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
		// With blending off, the felt sprite is drawn opaque; the stage then draws the dialog on
		// top.
		game.spriteBatch.disableBlending();
		background.draw(game.spriteBatch);
		game.spriteBatch.end();
		
		// Update the stage.
		stage.act(delta);
		stage.draw();

	}
	
	public void setResults(int score, ArrayList<String> words) {
		// The list is kept by reference, so later changes to the caller's list show up if the
		// dialog is built after them.
		this.score = score;
		this.words = words;
	}
}
