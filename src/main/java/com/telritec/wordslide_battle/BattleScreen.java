/*
 * Runs one timed word round on a board of 12 letter tiles. startLevel takes the caller's letters,
 * time limit, used-word list and score list, then scatters the tiles. Each render call draws the
 * background and timer bar, then switches on state: an intro with banner and 3-2-1 countdown, a
 * running phase that counts time down, and a game-over overlay whose stage carries a Continue
 * button. While running, the input handler calls updateNeighbors and checkWord, which find the
 * touching run of tiles in a row, accept new dictionary words, score them and snap the tiles into
 * line. create must run before render, and startLevel must run before render so that scoreText is
 * set.
 */
package com.telritec.wordslide_battle;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.GL10;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.ParticleEffect;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.glutils.ShapeRenderer;
import com.badlogic.gdx.math.Vector3;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.utils.TimeUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Random;

public class BattleScreen extends BaseListener {
	public static final String className = BattleScreen.class.getSimpleName();
	/**
	 * Height left below the top bar, which create places 90 units from the top, less a further
	 * 128; resetTiles derives the scatter rows from it.
	 */
	static final int screenTopMargin = WordSlideGame.viewportHeight - 128 - 90;
	/**
	 * Shared buffer that buildWord fills, so a run can hold at most 12 tiles, which matches the
	 * board size.
	 */
	private static final char[] letterBuffer = new char[12];
	private BitmapFont font;
	private BitmapFont labelFont;
	private BitmapFont scoreFont;
	private BitmapFont bonusFont;
	private FloatingTextManager effectRenderer;
	private ParticleEffect starfallEffect;
	private Sprite background;
	private boolean introSoundPlayed;
	private char[] letters;
	private Sprite topBar;
	/**
	 * Held from startLevel; the final score is appended when the round ends, by either the
	 * Continue button or the countdown callback.
	 */
	com.badlogic.gdx.utils.IntArray roundScores;
	private ArrayList<String> usedWords;
	private Sprite[] flashFrames;
	/**
	 * Seconds left in the round, lowered each running frame and by resume for the time spent
	 * paused.
	 */
	private float timeLeft;
	private String countdownText;
	private String bannerText;
	private Stage stage;
	private Table timeUpTable;
	private CountdownLabel dialog;
	private boolean hasDialog;
	private Refreshable endListener;
	private float scrollSpeed;
	private int timeLimit;
	private boolean lowTimeWarned;
	int score;
	private String scoreText;
	boolean neighborsRechecked = false;
	/**
	 * Set by updateNeighbors to the topmost touching tile on each side of the last checked tile,
	 * or null when there is none.
	 */
	Tile leftNeighbor = null;
	Tile rightNeighbor = null;
	int grabY = 0;
	int grabX = 0;
	private Color fadeColor = new Color();
	Vector3 touchVector = new Vector3();
	/**
	 * render switches on this: renderIntro moves it to Running after 4.75 s, and renderRunning
	 * moves it to GameOver when the time runs out.
	 */
	LevelState state = LevelState.AnimatingNewLevel;
	private Random random = new Random();
	/**
	 * Seconds since resetTiles last zeroed it; drives the intro timeline and the short window in
	 * which tile animations are drawn.
	 */
	private float elapsed = 0f;
	private long lastTickTime = 0;
	int bestWordScore = 0;
	boolean tileGrabbed = false;
	TileBoard tileSet = new TileBoard(12, 50);
	private ArrayList<Tile> rowTiles = new ArrayList<Tile>(12);
	private ArrayList<Tile> selectedTiles = new ArrayList<Tile>(12);
	private LetterAnimation[] tileViews = new LetterAnimation[12];
	/**
	 * Holds the board's first 12 tiles, possibly shuffled by resetTiles; entry i is paired with
	 * tileViews[i].
	 */
	private ArrayList<Tile> letterTiles = new ArrayList<Tile>(12);
	private int scrollY;
	private int scrollX;
	long pressTime = 0;
	private int flashIndex = 0;
	private ShapeRenderer shapes = new ShapeRenderer();
	private WordScorer wordScorer = new WordScorer();
	private com.badlogic.gdx.utils.StringBuilder scoreBuilder = new com.badlogic.gdx.utils.StringBuilder();
	boolean bonusActive = false;
	private final float flashThreshold = 0.3f;
	private Color bonusColor = new Color(0f, 0f, 0f, .5f);
	private GameInputHandler inputListener;
	/**
	 * Only builds the input handler, the 12 tile animations and the tile list here; fonts, sprites
	 * and the stage come later, in create.
	 */
	public BattleScreen(WordSlideGame game) {
		super(game);
		inputListener = new GameInputHandler(this);
		for (int i = 0; i < 12; ++i) {
			tileViews[i] = new LetterAnimation();
		}
		for (int i = 0; i < 12; ++i)
			letterTiles.add(tileSet.getTile(i));
	}

	/**
	 * Expects tiles sorted by posX. Looks for a tile one width (113) to the left, within 50 either
	 * way, scanning left from index - 1; tiles too far right are skipped, and the first tile too
	 * far left stops the scan, since sorting means none further left can match. Among the matches
	 * the highest drawOrder wins, and on a tie the nearer tile is kept. Example: a tile at 400
	 * gives target 287, so a tile at 300 matches, while one at 230 ends the scan. Returns -1 when
	 * nothing matches.
	 */
	private static int findLeftNeighbor(ArrayList<Tile> tiles, int index) {
		int x = tiles.get(index).posX - 113;
		int found = -1;
		Tile max = null;
		for (int i = index; i > 0;) {
			--i;
			Tile t = tiles.get(i);
			if (t.posX > x + 50) {
				continue;
			}
			if (t.posX < x - 50) {
				break;
			}
			if (max != null && t.drawOrder <= max.drawOrder)
				continue;
			max = t;
			found = i;
		}
		return found;
	}

	/**
	 * Only scores of 350 or more get a praise sprite. It is placed at the first tile's x plus half
	 * the tile count (integer division) times 113, less half the sprite width; with 5 tiles from x
	 * 100 that is 326 minus half the width.
	 */
	private void showWordScore(int score, String word) {
		// for really good words
		if (score >= 350) {
			Sprite sprite = nextFlashFrame();
			int x1 = selectedTiles.get(0).posX + selectedTiles.size() / 2 * 113 - (int) sprite.getWidth() / 2;
			int y1 = selectedTiles.get(0).posY;
			effectRenderer.showSprite(sprite, x1, y1);
			if (Settings.soundFxOn) {
				GameAssets.getPraiseSound().play(0.8f);
			}
		}
	}

	/**
	 * Intro timeline in seconds of elapsed: up to 4 the banner fades out, from 1 to 4 a beat of 3,
	 * 2, 1 shows, after 4 the spill sound plays once and the tiles animate, and after 4.75 the
	 * state becomes Running.
	 */
	private void renderIntro(SpriteBatch batcher, float deltaTime) {
		if (elapsed > 4.75) {
			state = LevelState.Running;
		}
		renderTimer(deltaTime);
		if (elapsed > 4) {
			if (!introSoundPlayed && Settings.soundFxOn) {
				GameAssets.getSpillSound().play(1f);
				introSoundPlayed = true;
			}
			// Subtracting 4 makes the tile animations start from time zero at the moment the
			// countdown ends.
			renderTiles(batcher, elapsed - 3f - 1f);
		} else {
			batcher.begin();
			batcher.enableBlending();
			if (bannerText != null) {
				// Alpha falls linearly from 1 at 0 s to 0 at 4 s, so it is already 0.75 when the
				// countdown appears at 1 s.
				float alpha = (4 - elapsed) / 4;
				// Centres the banner on the 800-wide view.
				float x = (800 - font.getBounds(bannerText).width) / 2;
				font.setColor(1, 1, 0.58f, alpha);
				font.draw(batcher, bannerText, x, WordSlideGame.viewportHeight * 0.8f);
				// The font is also used for the countdown and the game-over label, so full alpha
				// is restored after drawing.
				font.setColor(1, 1, 0.58f, 1);
			}
			if (elapsed > 1) {
				String beat;
				if (elapsed > 3)
					beat = "1";
				else if (elapsed > 2)
					beat = "2";
				else
					beat = "3";
				// Compares references; the beats are interned literals, so this is true only when
				// the beat changes, giving one beep per beat. startLevel sets the text to "" so
				// the first beat also beeps.
				if (countdownText != beat) {
					if (Settings.soundFxOn)
						GameAssets.getCountdownBeepSound().play(1f);
					countdownText = beat;
				}
				font.setScale(2f);
				font.draw(batcher, countdownText, 320.0f, WordSlideGame.viewportHeight / 2 + 50);
				font.setScale(1f);
			}
			batcher.disableBlending();
			batcher.end();
		}
	}

	/**
	 * Uses the same row collection and x sort as checkWord, but only records the immediate
	 * neighbours without building a word.
	 */
	void updateNeighbors(Tile tile) {
		rowTiles.clear();
		tileSet.collectRow(tile.posY, rowTiles);
		sortTilesByX(rowTiles);
		int index = rowTiles.indexOf(tile);
		int left = findLeftNeighbor(rowTiles, index);
		leftNeighbor = left >= 0 ? rowTiles.get(left) : null;
		int right = findRightNeighbor(rowTiles, index);
		rightNeighbor = right >= 0 ? rowTiles.get(right) : null;
	}

	/**
	 * Builds the run through the tile by chaining left neighbours, nearest first, and passing them
	 * through TileBoard.reverse, then appending chained right neighbours. A run of one tile does
	 * nothing. A run that is not in the word list, or that is already in usedWords, leaves only
	 * the striped styling. An accepted word is laid out in a row, raised in draw order, recorded
	 * and scored, and starts the floating score and starfall effects.
	 */
	void checkWord(Tile tile, boolean newTile, boolean addedAtRight) {
		rowTiles.clear();
		tileSet.collectRow(tile.posY, rowTiles);
		sortTilesByX(rowTiles);
		selectedTiles.clear();
		selectedTiles.add(tile);
		// collect the touching run of tiles on both sides of the tile
		int index = rowTiles.indexOf(tile);
		int i = index;
		while (true) {
			i = findLeftNeighbor(rowTiles, i);
			if (i < 0) {
				break;
			}
			Tile t = rowTiles.get(i);
			selectedTiles.add(t);
		}
		TileBoard.reverse(selectedTiles);
		while (true) {
			index = findRightNeighbor(rowTiles, index);
			if (index < 0) {
				break;
			} else {
				Tile t = rowTiles.get(index);
				selectedTiles.add(t);
			}
		}
		int len = selectedTiles.size();
		if (len <= 1)
			return;
		// If any tile in the run is not yet selected, the whole run turns STRIPED. For example, a
		// 3-tile run with 2 selected tiles becomes striped.
		if (newTile) {
			int prevSelected = 0;
			for (int i1 = 0; i1 < len; i1++) {
				Tile t = selectedTiles.get(i1);
				if (t.selected) {
					prevSelected++;
				}
			}
			if (len > prevSelected) {
				for (int i1 = 0; i1 < len; i1++) {
					Tile t = selectedTiles.get(i1);
					t.style = TileStyle.STRIPED;
				}
			}
		}
		String line = buildWord(selectedTiles);
		if (!GameAssets.wordList.contains(line))
			return;
		if (usedWords.contains(line))
			return;
		if (Settings.soundFxOn) {
			GameAssets.getClickSound().play(1f);
		}
		// The selection is cleared before layoutTiles so the accepted tiles show as SOLID.
		tileSet.clearSelection();
		layoutTiles(selectedTiles);
		// The tile returned by getTop before raising is raised again afterwards, so it stays above
		// the newly raised word.
		if (addedAtRight) {
			Tile block = tileSet.getTop();
			tileSet.bringToFront(selectedTiles);
			tileSet.bringToFront(block);
		} else {
			tileSet.bringToFront(selectedTiles);
		}
		usedWords.add(line);
		int wordScore = wordScorer.scoreWord(line);
		score += wordScore;
		// The builder is reused, so the text is rebuilt from length 0 every time.
		scoreBuilder.setLength(0);
		scoreBuilder.append(score);
		scoreText = scoreBuilder.toString();
		if (wordScore > bestWordScore) {
			bestWordScore = wordScore;
		}
		// Centre of the run: 4 tiles starting at x 100 give 100 + 4 * 113 / 2 = 326; the y value
		// is 145 above the row.
		int x = selectedTiles.get(0).posX + (int) (len * 113 / 2.0);
		int y = tile.posY + 145;
		effectRenderer.showScore(wordScore, x, y);
		scrollX = selectedTiles.get(0).posX;
		int endX = selectedTiles.get(len - 1).posX + 113;
		scrollY = selectedTiles.get(0).posY + 56;
		// The starfall spans the run from its first tile's x to the last tile's right edge at a
		// speed that would cover that width in a quarter second. For 4 tiles from x 100, endX is
		// 552, so the speed is 4 * 452 = 1808 units per second.
		scrollSpeed = 4 * (endX - scrollX) / 1f;
		starfallEffect.setPosition(scrollX, scrollY);
		starfallEffect.start();
		showWordScore(wordScore, line);
	}

	/**
	 * Puts the tiles edge to edge, 113 apart, starting at the first tile's x (raised to 0 if
	 * negative) and y. If the row ends past 800, everything shifts left by the overflow. For 8 or
	 * more tiles it shifts by x1 - 856 instead, leaving 56 units past the edge. Example: 5 tiles
	 * from 400 end at 965, so they shift by 165 and the row ends exactly at 800.
	 */
	private static void layoutTiles(ArrayList<Tile> tiles) {
		int len = tiles.size();
		if (len <= 0)
			return;
		Tile tile = tiles.get(0);
		int baseX = tile.posX;
		if (baseX < 0)
			baseX = 0;
		int baseY = tile.posY;
		int x1 = baseX;
		for (int i = 0; i < len; i++) {
			tile = tiles.get(i);
			tile.posX = x1;
			tile.posY = baseY;
			tile.style = TileStyle.SOLID;
			x1 += 113;
		}
		if (x1 > 800) {
			int offset = len < 8 ? x1 - 800 : x1 - 856;
			for (int i = 0; i < len; i++) {
				tiles.get(i).posX -= offset;
			}
		}
	}

	/**
	 * Zeroes elapsed, which restarts the running phase's 0.3 s animation window. Every tile is
	 * placed in a cell of a 3-column by 4-row grid (columns 266 wide), with a random offset of up
	 * to 152 across and up to rowSpacing - 114 down; rowSpacing must exceed 113 or nextInt throws.
	 * Each tile then animates from its old position to its new one.
	 */
	void resetTiles(boolean dealt, boolean stirred, float spread) {
		tileSet.clearSelection();
		if (stirred) {
			Collections.shuffle(letterTiles);
		}
		elapsed = 0;
		int y = (int) ((screenTopMargin + 15) * 0.19999999f * 0.8f) - 15;
		int rowSpacing = (int) (0.8f * (screenTopMargin + 15) / 4.0f);
		// scatter the tiles over a grid of 3 columns and 4 rows
		for (int i = 0; i < 12; i++) {
			int col = i % 3;
			int row = i / 3;
			Tile tile = letterTiles.get(i);
			// The old position is read before it is overwritten, so the animation starts where the
			// tile was; after loadLetters that is (350, 550).
			int originX = tile.posX;
			int originY = tile.posY;
			tile.posX = 266 * col + random.nextInt(153);
			tile.posY = rowSpacing * row + y + random.nextInt(rowSpacing - 113);
			tile.style = TileStyle.OFF;
			tile.connected = false;
			// Dealt tiles take a random 0.3 to 0.75 s; otherwise every tile takes 0.3 s, which
			// matches renderRunning's animation window.
			float animTime = dealt ? 0.45f * random.nextFloat() + 0.3f : 0.3f;
			tileViews[i].configure(tile.letter, spread, originX, originY, animTime, tile.posX, tile.posY, dealt);
		}
	}

	/**
	 * Mirror of findLeftNeighbor: it looks for a tile 113 to the right, within 50, scanning right,
	 * with the highest drawOrder winning; returns -1 when nothing matches.
	 */
	private static int findRightNeighbor(ArrayList<Tile> tiles, int index) {
		int x = tiles.get(index).posX + 113;
		int rightBest = -1;
		int len = tiles.size();
		Tile best = null;
		for (int i = index; i < len - 1;) {
			++i;
			Tile t = tiles.get(i);
			if (t.posX < x - 50) {
				continue;
			}
			if (t.posX > x + 50) {
				break;
			}
			if (best != null && t.drawOrder <= best.drawOrder)
				continue;
			best = t;
			rightBest = i;
		}
		return rightBest;
	}

	/**
	 * Blends from blue at full time to red at zero time; at half time the color is (0.5, 0, 0.5).
	 */
	private void setFadeColor(float alpha) {
		fadeColor.r = 1 - alpha;
		fadeColor.g = 0;
		fadeColor.b = alpha;
		fadeColor.a = 1;
	}

	private void renderBoard(SpriteBatch batcher, float drawHighlight) {
		batcher.begin();
		batcher.enableBlending();
		tileSet.draw(batcher, drawHighlight);
		batcher.disableBlending();
		batcher.end();
	}

	/**
	 * Insertion sort of the tiles by x ascending that creates no garbage.
	 */
	private void sortTilesByX(ArrayList<Tile> tiles) {
		int count = tiles.size();
		for (int i = 1; i < count; i++) {
			Tile t1 = tiles.get(i);
			int j = i;
			// The strict comparison keeps tiles with equal posX in their order from collectRow.
			while (j > 0 && tiles.get(j - 1).posX > t1.posX) {
				Tile t2 = tiles.get(j - 1);
				tiles.set(j, t2);
				j--;
			}
			tiles.set(j, t1);
		}
	}

	private String buildWord(ArrayList<Tile> tiles) {
		int len = tiles.size();
		for (int i = 0; i < len; i++) {
			Tile tile = tiles.get(i);
			char c = tile.letter;
			letterBuffer[i] = c;
		}
		// Requires at most 12 tiles, the buffer's length.
		String str = new String(letterBuffer, 0, len);
		return str;
	}

	/**
	 * Draws the top bar and the score centred on x 152, then the timer: a black 320-wide bar at x
	 * 353, filled in proportion to the time left, so half the time fills 160. Under a quarter of
	 * the time left, the warning sound plays once per round and the background flashes.
	 * (int)(timeLeft / 0.2) odd turns it red, so it alternates every 0.2 s; for example 5.5 s
	 * gives 27, which is red.
	 */
	private void renderTimer(float deltaTime) {
		game.spriteBatch.begin();
		game.spriteBatch.disableBlending();
		topBar.draw(game.spriteBatch);
		game.spriteBatch.enableBlending();
		float centered = 152 - scoreFont.getBounds(scoreText).width / 2;
		scoreFont.draw(game.spriteBatch, scoreText, centered, WordSlideGame.viewportHeight - 20);
		game.spriteBatch.disableBlending();
		game.spriteBatch.end();
		shapes.begin(ShapeRenderer.ShapeType.Filled);
		int timerHeight = 53;
		int timerY = WordSlideGame.viewportHeight - 72;
		Color color = Color.BLACK;
		float remain = timeLeft / timeLimit;
		if (remain < 0.25f) {
			if (!lowTimeWarned) {
				lowTimeWarned = true;
				if (Settings.soundFxOn)
					GameAssets.getLowTimeSound().play(0.9f);
			}
			int flash = (int) (timeLeft / 0.2);
			if ((flash) % 2 > 0)
				color = Color.RED;
		}
		shapes.setColor(color);
		shapes.rect(353, timerY, 320, timerHeight);
		if (bonusActive) {
			// darken the bonus area
			shapes.setColor(bonusColor);
			shapes.rect(725, WordSlideGame.viewportHeight - 74, 56, 58);
		}
		setFadeColor(remain);
		shapes.setColor(fadeColor);
		shapes.rect(353, timerY, (int) (320 * remain), timerHeight);
		shapes.end();
	}

	private void renderTiles(SpriteBatch batcher, float deltaTime) {
		batcher.begin();
		batcher.enableBlending();
		for (int i = 0; i < tileViews.length; i++) {
			tileViews[i].draw(batcher, deltaTime);
		}
		batcher.disableBlending();
		batcher.end();
	}

	/**
	 * When time runs out, the game-over sound plays and the state becomes GameOver. The overlay is
	 * shown and input goes to the stage so the Continue button can be clicked. The dialog starts
	 * if enabled and endListener is told. Nothing else is drawn that frame.
	 */
	private void renderRunning(SpriteBatch batcher, float deltaTime) {
		timeLeft -= deltaTime;
		if (timeLeft <= 0) {
			if (Settings.soundFxOn)
				GameAssets.getGameOverSound().play(1f);
			state = LevelState.GameOver;
			timeUpTable.setVisible(true);
			Gdx.input.setInputProcessor(stage);
			if (hasDialog)
				dialog.start();
			if (endListener != null) {
				endListener.refresh();
			}
		} else {
			// For the first 0.3 s after resetTiles the tile animations are drawn instead of the
			// board.
			if (elapsed < 0.3f) {
				renderTiles(batcher, elapsed);
			} else {
				renderBoard(batcher, elapsed);
			}
			effectRenderer.update(deltaTime);
			batcher.begin();
			batcher.enableBlending();
			scrollX += scrollSpeed * deltaTime;
			starfallEffect.setPosition(scrollX, scrollY);
			starfallEffect.draw(batcher, deltaTime);
			batcher.disableBlending();
			batcher.end();
		}
	}

	/**
	 * The board stays visible under a 30% black overlay, while floating text, the optional dialog
	 * and the stage keep updating.
	 */
	private void renderGameOver(SpriteBatch batcher, float deltaTime) {
		renderBoard(batcher, 0);
		shapes.begin(ShapeRenderer.ShapeType.Filled);
		shapes.setColor(0, 0, 0, 0.30f);
		shapes.rect(0, 0, 800, WordSlideGame.viewportHeight);
		shapes.end();
		effectRenderer.update(deltaTime);
		if (hasDialog)
			dialog.update(batcher);
		stage.act(deltaTime);
		stage.draw();
	}

	/**
	 * Gives board tile i the letter letters[i] and that letter's uppercase sprite from the atlas,
	 * and parks every tile at (350, 550) as the starting point for resetTiles; letters needs at
	 * least 12 entries.
	 */
	private void loadLetters() {
		TextureAtlas atlas = GameAssets.assetManager.get("data/all.pack", TextureAtlas.class);
		for (int i = 0; i < 12; i++) {
			Tile tile = tileSet.getTile(i);
			tile.letter = letters[i];
			tile.posX = 350;
			tile.posY = 550;
			tile.sprite = atlas.createSprite(String.valueOf(tile.letter).toUpperCase(java.util.Locale.ROOT));
		}
	}

	/**
	 * The index is raised before use, so the first call returns frame 1 modulo the length, then
	 * cycles.
	 */
	private Sprite nextFlashFrame() {
		flashIndex++;
		int index = flashIndex % flashFrames.length;
		return flashFrames[index];
	}
	private void beginFrame() {
		game.spriteBatch.begin();
		background.draw(game.spriteBatch);
		game.spriteBatch.end();
	}

	@Override
	public void create() {
		Gdx.input.setInputProcessor(inputListener);
		Gdx.input.setCatchBackKey(true);

		background = GameAssets.getBackgroundFeltRegion();
		background.setPosition(0, 0);
		background.setSize(800, WordSlideGame.viewportHeight);
		topBar = GameAssets.getDashboardRegion();
		topBar.setPosition(0, WordSlideGame.viewportHeight - 90);
		font = GameAssets.getGs120Font();
		font.setColor(1, 1, 0.58f, 1); // light yellow
		labelFont = GameAssets.getArial80Font();
		scoreFont = GameAssets.getArial64cFont();
		bonusFont = GameAssets.getArial48Font();
		bonusFont.setColor(1, 1, 0.58f, 1); // light yellow
		if (hasDialog) {
			dialog = new CountdownLabel(300, 200, bonusFont, 5, new ResultCallback(this));
		}
		effectRenderer = new FloatingTextManager(game.spriteBatch, labelFont);
		shapes.setProjectionMatrix(game.camera.combined);
		starfallEffect = new ParticleEffect();
		starfallEffect.load(Gdx.files.internal("data/starfall.p"), GameAssets.getAtlas());
		starfallEffect.setPosition(730, WordSlideGame.viewportHeight - 50);
		// This stage gets input only after time runs out, when renderRunning hands it the input
		// processor.
		stage = new BackKeyStage(this, 800, WordSlideGame.viewportHeight, false);
		stage.setCamera(game.camera);
		flashFrames = GameAssets.getPraiseSprites();
		timeUpTable = buildGameOverTable();
		stage.addActor(timeUpTable);
		timeUpTable.setVisible(false);
	}

	@Override
	public void render(float deltaTime) {
		elapsed += deltaTime;
		Gdx.gl.glClearColor(.2f, .5f, .2f, 1f);
		Gdx.gl.glClear(GL10.GL_COLOR_BUFFER_BIT);
		game.camera.update();
		game.spriteBatch.setProjectionMatrix(game.camera.combined);
		// Touch points are converted from screen pixels to world coordinates in touchVector.
		if (Gdx.input.isTouched()) {
			touchVector.set(Gdx.input.getX(), Gdx.input.getY(), 0);
			game.camera.unproject(touchVector);
		}
		beginFrame();
		renderTimer(deltaTime);

		switch (state) {
			case AnimatingNewLevel:
				renderIntro(game.spriteBatch, deltaTime);
				break;
			case Running:
				renderRunning(game.spriteBatch, deltaTime);
				break;
			case GameOver:
				renderGameOver(game.spriteBatch, deltaTime);
				break;
		}
	}

	public void startLevel(com.badlogic.gdx.utils.IntArray roundScores, char[] letters, int timeLimit,
		ArrayList<String> usedWords, boolean showDialog, String banner, Refreshable endListener) {
		this.roundScores = roundScores;
		this.letters = letters;
		this.hasDialog = showDialog;
		this.bannerText = banner;
		this.endListener = endListener;
		this.timeLimit = timeLimit;
		timeLeft = timeLimit;
		score = 0;
		scoreText = "0";
		introSoundPlayed = false;
		lowTimeWarned = false;
		tileGrabbed = false;
		this.usedWords = usedWords;
		bonusActive = false;
		bestWordScore = 0;
		countdownText = "";
		state = LevelState.AnimatingNewLevel;
		loadLetters();
		resetTiles(true, false, 0.1f);
	}

	@Override
	public void hide() {
		super.hide();
	}

	@Override
	public void pause() {
		// Records the wall-clock time so resume can charge the paused interval to the timer.
		lastTickTime = TimeUtils.millis();
	}

	@Override
	public void resume() {
		// A value of 0 means pause never ran. Otherwise the paused time comes off the clock: a
		// 3000 ms pause takes 3 s, and timeLeft never goes below 0.
		if (lastTickTime != 0) {
			float deltaTime = (TimeUtils.millis() - lastTickTime) / 1000f;
			timeLeft -= deltaTime;
			if (timeLeft < 0)
				timeLeft = 0;
		}
	}

	/**
	 * The label sits 300 below the top and the button 200 under it. The Continue click plays a
	 * sound, adds the score to roundScores and asks the game to move on.
	 */
	Table buildGameOverTable() {
		Table table = new Table();
		com.badlogic.gdx.scenes.scene2d.ui.Skin skin = GameAssets.createSkin();
		Label.LabelStyle style = new Label.LabelStyle(font, new Color(1, 1, 0.58f, 1));
		table.add(new Label("Time's up!", style)).padTop(300);
		table.row();
		TextButton button = new TextButton("Continue", skin);
		button.addListener(new ContinueClickListener(this));
		table.add(button).padTop(200);
		table.setFillParent(true);
		return table;
	}
}
