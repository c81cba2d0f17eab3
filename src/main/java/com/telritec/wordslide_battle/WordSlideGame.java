package com.telritec.wordslide_battle;

import java.util.ArrayList;

import com.pelverix.libgdx.Tournaments;
import com.pelverix.libgdx.TournamentsCallback;

public class WordSlideGame extends com.badlogic.gdx.Game implements TournamentsCallback
{
	public static final String TAG = WordSlideGame.class.getSimpleName();

	com.badlogic.gdx.graphics.g2d.SpriteBatch spriteBatch;

	/**
	 * Used until the first resize replaces it with the height for the screen's aspect.
	 */
	static int viewportHeight = 1205;

	public GameViewCallbacks platform;
	DialogManager dialogs; ///< the dialog creator
	public AchievementManager achievementManager;

	private BattleScreen roundScreen;
	private MainMenuScreen menuScreen;

    com.badlogic.gdx.graphics.OrthographicCamera camera;
	private GameCallbacks director;
	Tournaments tournaments = null;

	public WordSlideGame(GameViewCallbacks platform,
			Tournaments tournaments, DialogManager dialogs) {
		this.platform = platform;
		this.dialogs = dialogs;
		camera = new com.badlogic.gdx.graphics.OrthographicCamera();
		camera.setToOrtho(false, 800, viewportHeight);
   		// Check if the Tournaments API is supported on the current device
		if(tournaments != null && tournaments.isSupported()) {
			// Left null when unsupported, so later code only checks for null.
			this.tournaments = tournaments;
		}
	}
	
	@Override
	public void create() {
		spriteBatch = new com.badlogic.gdx.graphics.g2d.SpriteBatch();
		achievementManager = new AchievementManager(platform, dialogs);
		achievementManager.load();
		if(tournaments != null) {
			TournamentManager.init(tournaments);
		}
		setScreen(new SplashScreen(this));
	}

	@Override
	public void resize(int width, int height) {
		super.resize(width, height);
		// World width stays 800 and height follows the aspect ratio: 1080x1920 gives 800 / 1080 *
		// 1920 = 1422.
		viewportHeight = (int) (800.0f / width * height);
		camera.setToOrtho(false, 800, viewportHeight);
	}

	// keep reference to active director so we can treat it differently depending
	// on the type of director
	public void setDirector(GameCallbacks director) {
		// onStart runs right after assignment, so the new director is already active inside it.
		this.director = director;
		director.onStart();
	}
	
	// A screen set here is shown at once; the active director stays.
	public void setDirector(BaseListener screen) {
		setScreen(screen);
	}

	@Override
	public void render() {
		super.render();
	}

	@Override
	public void pause() {
		super.pause();
	}

	@Override
	public void resume() {
		super.resume();
	}

	@Override
	public void dispose() {
		super.dispose();
		spriteBatch.dispose();
		GameAssets.unloadAll();
	}

    /**
     * Built on first use and reused after that.
     */
    synchronized BattleScreen getRoundScreen() {
        if(roundScreen == null) {
            roundScreen = new BattleScreen(this);
        }

        return roundScreen;
    }

	synchronized MainMenuScreen getMenuScreen() {
		if(menuScreen == null) {
			menuScreen = new MainMenuScreen(this);
		}

		return menuScreen;
	}

	/**
	 * Pass the stop event to the active director, if there is one.
	 */
	public void updateDirector() {
		if(director != null) {
            director.onStop();
		}
	}

	/**
	 * Forward a quit request to the active director, if there is one.
	 */
	public void quitDirector() {
		if(director != null) {
			director.onResume();
		}
	}

	public void showMainMenu() {
		// With no director, later stop, quit and network messages are ignored until a new director
		// is set.
		director = null;
		setScreen(getMenuScreen());
	}

	/**
	 * Handle messages received via Nextpeer. A first byte of -1 pauses the active network
	 * director; other messages are decoded into words and handed to it.
	 */
	@Override
	public void onReceiveTournamentCustomMessage(byte[] cloudData) {
		if(director == null || !(director instanceof NetworkPlayer)) {
			com.badlogic.gdx.Gdx.app.log(TAG, "onReceiveTournamentCustomMessage(), bad director");
			return;
		}
		if(cloudData == null || cloudData.length == 0) {
			com.badlogic.gdx.Gdx.app.log(TAG, "onReceiveTournamentCustomMessage(), empty message");
			return;
		}
		NetworkPlayer runner = (NetworkPlayer)director;
		// The first byte is the message type: -1 pauses, and any other value selects the letter
		// set that the codec decodes with.
		byte messageType = cloudData[0];
		if(messageType == -1) {
			runner.onPause();
		} else {
			// word codec doesn't translate the message type byte
			NibbleWordCodec codec = new NibbleWordCodec(1400, runner.getBoardLetters(messageType));
			ArrayList<String> decodedWords = codec.decodeWords(cloudData);
			runner.setOpponentWords(decodedWords, messageType);
		}
	}

	/**
	 * Nextpeer call-back implementation that is called when a tournament is ended on Nextpeer.
	 */
	@Override
	public void onTournamentEnd() {
	}

	/**
	 * Nextpeer call-back implementation that is called when a tournament is started on Nextpeer.
	 * The player images are downloaded on a background thread.
	 */
	@Override
	public void onTournamentStart(long tournamentId, String tournamentTitle,
										  final String player1PictureUrl, final String player2PictureUrl) {
		final NetworkPlayer runner = new NetworkPlayer(this, tournamentId, tournamentTitle);
		// Downloads run on a separate thread, so textures may reach runner before or after it
		// becomes the director.
		Thread t = new Thread(new TextureDownloadTask(this, player1PictureUrl, runner, player2PictureUrl));
		t.start();
		com.badlogic.gdx.Gdx.app.postRunnable(new DirectorStartTask(this, runner));
	}
}
