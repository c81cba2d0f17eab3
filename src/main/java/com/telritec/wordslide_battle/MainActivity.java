package com.telritec.wordslide_battle;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager.LayoutParams;
import android.widget.RelativeLayout;

import com.badlogic.gdx.backends.android.AndroidApplication;
import com.badlogic.gdx.backends.android.AndroidApplicationConfiguration;
import com.google.android.gms.ads.AdView;

/**
 * The main entry point of the app.
 * 
 */
public class MainActivity extends AndroidApplication {

	protected PlayGamesHelper gameHelper;
	private DialogManager adController = null;

	@Override
	protected void onActivityResult(int request, int response, Intent data) {
		super.onActivityResult(request, response, data);
		// Every activity result also goes to the games helper, after the default handling.
		gameHelper.handleActivityResult(request, response, data);
	}

	/**
	 * The onCreate method sets up the application and graphics. A bottom sided
	 * aligned AdView banner ad is also set up in this method.
	 * 
	 * 
	 * @param savedInstanceState
	 *            If the app is restored, savedInstanceState allows the android
	 *            app system to restore the last instance.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		gameHelper = new PlayGamesHelper(this);
		adController = new AndroidPlatform(this);
		AndroidApplicationConfiguration cfg = new AndroidApplicationConfiguration();
		cfg.useGL20 = false;
		cfg.useAccelerometer = false;
		cfg.useCompass = false;

		// Create the libgdx game
		WordSlideGame game = new WordSlideGame(gameHelper, null, adController);
		
		// The game is given to the helper before its view is created.
		gameHelper.setHost(game);

		RelativeLayout layout = new RelativeLayout(this);

		// Hook it all together
		getWindow().setFlags(LayoutParams.FLAG_FULLSCREEN, LayoutParams.FLAG_FULLSCREEN);
		// FLAG_FORCE_NOT_FULLSCREEN would override the fullscreen flag, so it is cleared.
		getWindow().clearFlags(LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);

		// The game view is added first, so the banner added later draws above it.
		layout.addView(initializeForView(game, cfg));

		AdView admobView = ((AndroidPlatform) adController).createBannerAd();

		adController.loadBannerAd(); // load an ad

		// The banner starts GONE and takes no layout space until made visible.
		admobView.setVisibility(View.GONE);
		RelativeLayout.LayoutParams adParams = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.WRAP_CONTENT,
				RelativeLayout.LayoutParams.WRAP_CONTENT);

		adParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
		layout.addView(admobView, adParams);
		setContentView(layout);
	}
	
	@Override
    public void onDestroy() {
		adController.destroyBannerAd();
        super.onDestroy();
	}
	
	@Override
    public void onPause() {
		adController.pauseBannerAd();
		super.onPause();
	}
	
	@Override
    public void onResume() {
		adController.resumeBannerAd();
		super.onResume();
	}

	@Override
	protected void onStart() {
		super.onStart();
		gameHelper.onStart(this);
	}

	@Override
	protected void onStop() {
		// This runs on every stop, including a move to the background, and forfeits any current
		// tournament.
		TournamentManager.forfeitCurrentTournament(false);
		super.onStop();
		gameHelper.leaveGame();
	}
}
