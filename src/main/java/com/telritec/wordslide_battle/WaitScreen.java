/*
 * Shows a please-wait screen: a felt background, a centred label, and ten letter sprites that fly
 * in from a ring far off screen and then bounce between two layouts forever. Each render call adds
 * up frame time and, once finishDelay has passed, calls the listener once. After drawing, it polls
 * the completion check and, on every frame that reports complete, passes a stop event to the
 * game's active director. The back key on its stage forwards a quit request to that director.
 * create must run before render, because render uses the stage and background that create builds.
 */
package com.telritec.wordslide_battle;

/**
 * Draws the please wait screen.
 */
public class WaitScreen extends BaseListener {
	public static final String TAG = WaitScreen.class.getSimpleName();
	public com.badlogic.gdx.scenes.scene2d.ui.Label waitLabel;
	com.badlogic.gdx.scenes.scene2d.Stage stage;
	com.badlogic.gdx.graphics.g2d.Sprite background;
	com.badlogic.gdx.graphics.g2d.BitmapFont font;
	private float elapsedTime;
	private boolean finishNotified;

	/**
	 * Atlas region names, one per letter; index i also picks the i-th entry of each position and
	 * delay array, all ten long.
	 */
	final String[] letters = {"P", "L", "E", "A", "S", "E", "W", "A", "I", "T"};
	com.badlogic.gdx.scenes.scene2d.ui.Image[] letterImages = new com.badlogic.gdx.scenes.scene2d.ui.Image[letters.length];



	/**
	 * Columns step by 115, so the first six letters span x 60 to 635 and the last four x 175 to
	 * 520.
	 */
	final int baseX = 60;
	final int baseY = 115;

	// 10 positions for letters
	final int[] wave1X = new int[]{
			baseX, baseX + 115, baseX + 115 * 2, baseX + 115 * 3, baseX + 115 * 4, baseX + 115 * 5,
			baseX + 115, baseX + 115 * 2, baseX + 115 * 3, baseX + 115 * 4
	};
	final int topY = 700;
	final int bottomY = 400;
	/**
	 * First layout puts the first six letters near y 700 and the last four near y 400, each offset
	 * by up to 15 units.
	 */
	final int[] wave1Y = new int[]{
			topY, topY + 15, topY - 8, topY + 7, topY,
			topY + 12, bottomY, bottomY - 14, bottomY - 12, bottomY + 8
	};
	final int[] wave2X = new int[]{
			baseX, baseX + 115, baseX + 115 * 2, baseX + 115 * 3, baseX + 115 * 4, baseX + 115 * 5,
			baseX + 115, baseX + 115 * 2, baseX + 115 * 3, baseX + 115 * 4
	};
	final int altBottomY = 400;
	final int altTopY = 700;
	/**
	 * Second layout swaps the rows, so each bounce moves the two words past each other.
	 */
	final int[] wave2Y = new int[]{
			altBottomY, altBottomY + 15, altBottomY - 8, altBottomY + 8, altBottomY,
			altBottomY + 12, altTopY, altTopY - 15, altTopY - 12, altTopY + 8
	};
	// stagger the letters
	final float[] letterDelays = new float[]{
			1f, 1.3f, 1.6f, 1.9f, 2.2f, 2.5f,
			1.2f, 1.5f, 1.8f, 2.1f
	};
	/**
	 * Render calls this on every frame with no null check, so it must be set.
	 */
	private CompletionCheck readyCheck;
	private CompletionListener onFinished;
	/**
	 * Seconds before onFinished fires; with 2, the call comes on the first frame whose total time
	 * exceeds 2.
	 */
	private float finishDelay;

	public WaitScreen(WordSlideGame g, CompletionCheck ready, CompletionListener listener, float delay) {
		super(g);
		readyCheck = ready;
		onFinished = listener;
		finishDelay = delay;
	}

	@Override
	public void create() {
		// WaitStage passes the back key to the active director.
		stage = new WaitStage(this, 800, WordSlideGame.viewportHeight, false);
		// The stage gets all input so WaitStage sees the back key, and catching it keeps the
		// platform from acting on it.
		com.badlogic.gdx.Gdx.input.setInputProcessor(stage);
		com.badlogic.gdx.Gdx.input.setCatchBackKey(true);
		stage.setCamera(game.camera);
		// font is what buildWaitTable uses for the label style, so it must be set
		// before the table is built.
		font = GameAssets.getArial48Font();
		// background image
		background = GameAssets.getBackgroundFeltRegion();
		background.setPosition(0, 0);
		background.setSize(800, WordSlideGame.viewportHeight);

		com.badlogic.gdx.scenes.scene2d.ui.Table table = buildWaitTable();
		table.setFillParent(true);
		stage.addActor(table);

		com.badlogic.gdx.graphics.g2d.TextureAtlas waitAtlas = GameAssets.assetManager.get(
				"data/all.pack", com.badlogic.gdx.graphics.g2d.TextureAtlas.class);

		// create bouncing letters
		for (int i = 0; i < letters.length; i++) {
			com.badlogic.gdx.graphics.g2d.Sprite letterRegion = waitAtlas.createSprite(letters[i]);

			letterImages[i] = new com.badlogic.gdx.scenes.scene2d.ui.Image(letterRegion);

			// initial positions on a circle
			double angle = 2 * i * 3.141592653589793 / letters.length;
			// Letter i starts on a ring of radius 1000 around (400, 500) at angle 2πi/10, so
			// letter 0 starts at (1400, 500), outside the 800-wide view.
			letterImages[i].setX((float) Math.cos(angle) * 1000 + 400);
			letterImages[i].setY((float) Math.sin(angle) * 1000 + 500);
			stage.addActor(letterImages[i]);
			// Entry takes 1.5 + d, then 0.4, then 3.5 − d seconds, so every letter enters its loop
			// at 5.4 s; each loop lasts 4.5 s, and d only staggers when a letter jumps, so letter
			// 0 (d = 1) first moves to the second layout at 6.4 s.
			letterImages[i].addAction(
					com.badlogic.gdx.scenes.scene2d.actions.Actions.sequence(
									com.badlogic.gdx.scenes.scene2d.actions.Actions.delay(1.5f + letterDelays[i]),
									com.badlogic.gdx.scenes.scene2d.actions.Actions.moveTo(wave1X[i], wave1Y[i], 0.4f),
									com.badlogic.gdx.scenes.scene2d.actions.Actions.delay(3.5f - letterDelays[i]),
									com.badlogic.gdx.scenes.scene2d.actions.Actions.forever(
											com.badlogic.gdx.scenes.scene2d.actions.Actions.sequence(
													com.badlogic.gdx.scenes.scene2d.actions.Actions.delay(letterDelays[i]),
													com.badlogic.gdx.scenes.scene2d.actions.Actions.moveTo(wave2X[i], wave2Y[i], 0.25f,
															com.badlogic.gdx.math.Interpolation.sine),
													com.badlogic.gdx.scenes.scene2d.actions.Actions.delay(4f-letterDelays[i]),
													com.badlogic.gdx.scenes.scene2d.actions.Actions.moveTo(wave1X[i], wave1Y[i], 0.25f,
															com.badlogic.gdx.math.Interpolation.sine)))

									)
			);
		}
		// Resetting here means a screen created again waits the full delay and notifies again.
		elapsedTime = 0f;
		finishNotified = false;
	}

	@Override
	public void render(float delta) {
		elapsedTime += delta;
		// finishNotified records that the call was made, so onComplete fires only once after
		// finishDelay has passed.
		if (elapsedTime > finishDelay && onFinished != null && !finishNotified) {
			finishNotified = true;
			onFinished.onComplete();
		}
		com.badlogic.gdx.Gdx.gl.glClearColor(0, 0, 0, 1);
		com.badlogic.gdx.Gdx.gl.glClear(com.badlogic.gdx.graphics.GL20.GL_COLOR_BUFFER_BIT);

		// draw background
		game.spriteBatch.setProjectionMatrix(game.camera.combined);

		game.spriteBatch.begin();
		// The background covers the whole view, so it is drawn without blending.
		game.spriteBatch.disableBlending();

		background.draw(game.spriteBatch);
		game.spriteBatch.end();

		// draw the stage
		stage.act(delta);
		stage.draw();

		// While this stays true, each frame calls updateDirector, which forwards onStop to the
		// active director if one is set.
		if (readyCheck.isComplete()) {
			game.updateDirector();
		}

	}

	com.badlogic.gdx.scenes.scene2d.ui.Table buildWaitTable() {
		com.badlogic.gdx.scenes.scene2d.ui.Table table = new com.badlogic.gdx.scenes.scene2d.ui.Table();
		// The label is drawn in a light yellow.
		com.badlogic.gdx.scenes.scene2d.ui.Label.LabelStyle style = new com.badlogic.gdx.scenes.scene2d.ui.Label.LabelStyle(font, new com.badlogic.gdx.graphics.Color(1, 1, 0.58f, 1));

		waitLabel = new com.badlogic.gdx.scenes.scene2d.ui.Label("Please wait...", style);
		table.add(waitLabel);
		table.row();
		return table;
	}

}
