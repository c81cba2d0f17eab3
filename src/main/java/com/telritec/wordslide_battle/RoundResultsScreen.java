/*
 * Shows the result of one battle round. setResults stores the round data, both word lists, an
 * optional score sink, the countdown flag and a reveal delay, and create reads them all. create
 * prepares the round images and builds a two-column table: title, optional images, names, latest
 * scores, word summaries and a hidden Continue button. render counts elapsed time to reveal
 * Continue, and if enabled it drives a 15-second countdown whose finish calls updateDirector.
 * resume refreshes the images through RoundInfo.updateImages.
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

public class RoundResultsScreen extends BaseListener {
	
	public static final String className = RoundResultsScreen.class.getSimpleName();
	
	BitmapFont titleFont;
	BitmapFont subtitleFont;
	BitmapFont scoreFont;
	
	com.badlogic.gdx.scenes.scene2d.Stage stage;
	Sprite background;
	
	RoundInfo roundData;
	ArrayList<String> playerWords;
	ArrayList<String> opponentWords;
	
	/**
	 * When not null, receives one summary total each time the dialog is built.
	 */
	private com.badlogic.gdx.utils.IntArray scoreSink;
	private CountdownTimer countdown;
	/**
	 * When false, countdown is never assigned, so render must skip every use of it.
	 */
	private boolean countdownEnabled;

	/**
	 * Seconds since setResults reset it; render adds each frame's delta.
	 */
	private float elapsed;
	private TextButton continueButton;
	private float autoContinueDelay;

	public RoundResultsScreen(WordSlideGame game) {
		super(game);
	}
	
	/**
	 * buildDialog calls this twice, once per side, with logScore true on only one call, so each
	 * build adds exactly one value to the sink.
	 */
	private ScrollPane buildWordsTable(ArrayList<String> playerWords, ArrayList<String> opponentWords, boolean logScore)
	{	
		WordListResult wordResults = WordListBuilder.buildSummary(playerWords, opponentWords);
		if ((logScore) && (scoreSink != null)) {
			scoreSink.add(wordResults.totalScore);
		}
		
		ScrollPaneStyle scrollPaneStyle = new ScrollPaneStyle();
		scrollPaneStyle.background = GameAssets.getScrollpaneBackgroundDrawable();

		ScrollPane scrollPane = new ScrollPane(wordResults.table, scrollPaneStyle);
        scrollPane.setScrollingDisabled(true, false);
        scrollPane.setFadeScrollBars(false);
        
        return scrollPane;
	}

	Table buildDialog(Skin skin) {

		Table table = new Table();

		LabelStyle labelStyle = new LabelStyle(titleFont, new com.badlogic.gdx.graphics.Color(1.0f, 1.0f, 0.58f, 1.0f));

		// Title
		String heading = "Round " + (int)roundData.roundNumber;
		table.add(new Label(heading, labelStyle)).colspan(2).padTop(50.0f).padBottom(10.0f);
		table.row();

		labelStyle.font = subtitleFont;
		
		// The image row appears only if at least one image exists; while GameAssets.testMode, both
		// sides get placeholder textures instead.
		if ((roundData.leftImage != null) || (roundData.rightImage != null)) {
			if (GameAssets.testMode) {
				table.add(new com.badlogic.gdx.scenes.scene2d.ui.Image(GameAssets.getRoseTexture())).padBottom(10.0f);
				table.add(new com.badlogic.gdx.scenes.scene2d.ui.Image(GameAssets.getLarryWordTexture())).padBottom(10.0f);
				table.row();

			} else {
				if (roundData.leftImage != null) {
					table.add(roundData.leftImage).padBottom(10.0f);
				}
				if (roundData.rightImage != null) {
					table.add(roundData.rightImage).padBottom(10.0f);
				}
				table.row();
			}
		}

		// Each name cell is fixed at 350 by 50 and gets the 350 limit for truncation, so long
		// names can't widen the columns.
		table.add(createTruncatedLabel(roundData.playerName, labelStyle, 350.0f)).width(350.0f).height(50.0f);
		table.add(createTruncatedLabel(roundData.opponentName, labelStyle, 350.0f)).width(350.0f).height(50.0f);
		table.row();

		labelStyle.font = scoreFont;

		ScrollPane playerTable = buildWordsTable(playerWords, opponentWords, false);
		// The second call gets opponentWords first with playerWords to compare against, and it is
		// the call that logs, so the sink records that summary's total.
		ScrollPane opponentTable = buildWordsTable(opponentWords, playerWords, true);
		
		// The score labels read the latest round's value for each side from RoundInfo.
		String playerCumulative = String.valueOf(roundData.getLastLeftScore());
		table.add(new Label(playerCumulative, labelStyle));
		String opponentCumulative = String.valueOf(roundData.getLastRightScore());
		table.add(new Label(opponentCumulative, labelStyle));
		table.row().padBottom(20.0f);
		
		table.add(playerTable).height(WordSlideGame.viewportHeight/3).width(360.0f);
		// Both panes are 360 wide and a third of the viewport height; they sit under the scores in
		// matching columns.
		table.add(opponentTable).height(WordSlideGame.viewportHeight/3).width(360.0f);
		table.row().spaceBottom(25.0f);
		
		// Continue button
		continueButton = new TextButton("Continue", skin);
		continueButton.addListener(new RoundContinueListener(this));
		// Hidden here; render shows it once elapsed passes autoContinueDelay.
		continueButton.setVisible(false);
		table.add(continueButton).colspan(2).padBottom(150.0f);
		
		return table;   
	}
	
	@Override
	public void create() {
		
		// Images must exist before buildDialog, which adds leftImage and rightImage as table
		// cells.
		roundData.createImages();
		
		stage = new RoundResultsStage(this, 800.0f, WordSlideGame.viewportHeight, false);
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
		
		Table dialog = buildDialog(GameAssets.createSkin());
		dialog.setFillParent(true);
		stage.addActor(dialog);
		
		if (countdownEnabled) {
			// After 15 seconds RoundCountdownListener calls updateDirector, so the screen moves on
			// even if Continue is never pressed.
			countdown = new CountdownTimer(15, new RoundCountdownListener(this));
			countdown.start();
		}
		
		game.dialogs.hideBannerAd();
	}
	
	@Override
	public void render(float delta) {
		
		com.badlogic.gdx.Gdx.gl.glClearColor(0.0f, 0.0f, 0.0f, 1.0f);
		com.badlogic.gdx.Gdx.gl.glClear(com.badlogic.gdx.graphics.GL20.GL_COLOR_BUFFER_BIT);
		
		// Background first.
		game.spriteBatch.setProjectionMatrix(game.camera.combined);
		game.spriteBatch.begin();
		game.spriteBatch.disableBlending();
		background.draw(game.spriteBatch);
		game.spriteBatch.end();
		
		// Update the stage.
		stage.act(delta);
		stage.draw();

		// Enable the Continue button once the delay has passed.
		elapsed += delta;
		// The test is strict: with a delay of 3.0 and frames of 0.5 s, elapsed reaches 3.0 without
		// passing it, so Continue appears at 3.5. The visibility check makes the pop sound play
		// only once.
		if ((elapsed  > autoContinueDelay) && (!continueButton.isVisible())) {
			if (Settings.soundFxOn) GameAssets.getPopSound().play();
			continueButton.setVisible(true);
		}
		
		if (countdownEnabled) {
			// The countdown is advanced here, after the stage is drawn, once per frame.
			countdown.update(game.spriteBatch);
		}

	}
	
	/**
	 * Nothing is built here; create reads these fields. Resetting elapsed starts each new result's
	 * reveal delay from zero.
	 */
	public void setResults(RoundInfo roundData, ArrayList<String> playerWordResults, ArrayList<String> opponentWordResults,
			com.badlogic.gdx.utils.IntArray scoreSink, boolean countdownEnabled, float autoContinueDelay) {
		this.roundData = roundData;
		this.playerWords = playerWordResults;
		this.opponentWords = opponentWordResults;
		this.scoreSink = scoreSink;
		this.countdownEnabled = countdownEnabled;
		this.autoContinueDelay = autoContinueDelay;
		this.elapsed = 0;
	}
	
	@Override
	public void hide() {
		// Hides the banner ad again when the screen is hidden, matching the call in create.
		game.dialogs.hideBannerAd();
	}

	@Override
	public void resume() {
		super.resume();
		
		// Runs after the base resume, pairing with createImages in create.
		roundData.updateImages();
	}

}
