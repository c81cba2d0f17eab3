package com.telritec.wordslide_battle;

import java.util.ArrayList;

/**
 * This screen represents the main menu. It implements an animated background
 * and drop-down panels for the different menu systems.
 * 
 * While no invitation is showing, the platform is asked every 10 seconds
 * whether invitations are waiting.
 */
public class MainMenuScreen extends BaseListener implements MessageListener {

	/**
	 * TAG labels this screen's log lines, such as the one written by openNextpeer.
	 */
	public static final String	TAG = MainMenuScreen.class.getSimpleName();
	public static final com.badlogic.gdx.math.Interpolation SLIDE_INTERPOLATION = new com.badlogic.gdx.math.Interpolation.PowOut(3);

	/**
	 * Advances only while no invitation is pending. With a count of 2, the third check waits until
	 * elapsedTime exceeds 20 s.
	 */
	private int inviteChecks;			//number of 10 second invitation checks done
	/**
	 * Counts the first 20 rendered frames. During them, a frame whose delta exceeds 0.07 s is
	 * dropped before anything is drawn or timed.
	 */
	private int warmupFrames;

    //Menu configuration
    private float titleX = 60;             //title x position
    private float titleY = 1000;             //title y position
    private float subtitleX = 140;         //subtitle x position
    private float subtitleY = 850;   //subtitle y position
    private float inviteX = 345;        //where the invitation envelope slides to
    private float inviteY = 750;
    /**
     * Set once the startup dialog has shown. create() does not clear it, so each screen instance
     * shows the dialog once.
     */
    private boolean ratingPromptShown = false;
    private boolean unpublishedNoticeShown = false;
    /**
     * Seconds since the last onIdle call. It is reset to 0 rather than reduced by 30, so any
     * overshoot is discarded.
     */
    private float idleTimer = 0;

	//Menu panels
    com.badlogic.gdx.scenes.scene2d.Stage stage;					    //holds our menu panels, etc.
    com.badlogic.gdx.scenes.scene2d.ui.Table playMenu;
    com.badlogic.gdx.scenes.scene2d.ui.Table multiplayerMenu;
    com.badlogic.gdx.scenes.scene2d.ui.Table practiceMenu;
    com.badlogic.gdx.scenes.scene2d.ui.Table optionsMenu;
    com.badlogic.gdx.scenes.scene2d.ui.Table helpMenu;
    com.badlogic.gdx.scenes.scene2d.ui.Table currentMenu;					//points to the currently showing menu
    com.badlogic.gdx.scenes.scene2d.ui.Table previousMenu;					//points to the last menu we were on
    com.badlogic.gdx.scenes.scene2d.ui.ImageButton signInButton;
    com.badlogic.gdx.scenes.scene2d.ui.ImageButton signOutButton;

    com.badlogic.gdx.scenes.scene2d.ui.ImageButton helpButton;
    com.badlogic.gdx.scenes.scene2d.ui.Image inviteEnvelope;

    //Logos
    com.badlogic.gdx.scenes.scene2d.ui.Image titleLogo;
    com.badlogic.gdx.scenes.scene2d.ui.Image subtitleLogo;

    /**
     * True while the envelope is offered. It stops further invitation checks and repeat slide-ins
     * until hideInviteEnvelope clears it.
     */
    public boolean invitePending = false;
    float menuX;						//default X location of the drop down menus
    final float menuSpacing = 160;		//default y distance of the menu from the top of the help menu

	private double elapsedTime = 0;		//time since the screen was shown
    private final float fastScale = 1.5f;
    private final float normalScale = 1f;
	private com.badlogic.gdx.graphics.g2d.Sprite backdrop;					//background art

    com.badlogic.gdx.math.Vector2 touchPoint = new com.badlogic.gdx.math.Vector2();


	public MainMenuScreen(WordSlideGame g) {
		super(g);
	}

	/**
	 * Helper method that returns the total score of the provided words list,
	 * using our scoring system.
	 */
    private int scoreWords(ArrayList<String> words) {
    	// An empty list scores 0. Each call creates a new WordScorer.
    	WordScorer scorer = new WordScorer();
    	int score = 0;
    	for (String w : words) {
    		score = scorer.scoreWord(w) + score;
    	}
    	return score;
    }
    
    /**
     * Slides the given menu in and the current menu out to the left.
     * 
     * @param newPanel the menu we're transitioning to.
     */
	void slideInMenu(com.badlogic.gdx.scenes.scene2d.ui.Table newPanel) {
		// Choosing the menu that is already showing does nothing: no slide, no sound, and the
		// pointers stay unchanged.
		if (newPanel != currentMenu) {
            // The help button stays dimmed only while the options menu shows. Any other target
            // restores full opacity.
            if (newPanel != optionsMenu) {
              helpButton.setColor(1f,1f,1f, 1f);
            }
			//move in the new menu
			newPanel.addAction(com.badlogic.gdx.scenes.scene2d.actions.Actions.moveTo(menuX, helpMenu.getHeight()+menuSpacing, 1f, com.badlogic.gdx.math.Interpolation.pow5Out));
			//slide out the old menu offscreen
			currentMenu.addAction(com.badlogic.gdx.scenes.scene2d.actions.Actions.moveTo(-800, helpMenu.getHeight()+menuSpacing, 0.75f, com.badlogic.gdx.math.Interpolation.pow5Out));
			//can now go back to previous menu
			previousMenu = currentMenu;
			//update current menu pointer
			currentMenu = newPanel;
			
			//Whoosh!
            if (Settings.soundFxOn) GameAssets.getWhooshSound().play(1.0f);
		}
	}
	
	/**
	 * Slides the given menu in and the current menu out to the right.
	 * 
	 * @param newPanel the menu we're transitioning to.
	 */
	void switchMenu(com.badlogic.gdx.scenes.scene2d.ui.Table newPanel, com.badlogic.gdx.scenes.scene2d.ui.Table previous) {
		// Unlike slideInMenu, the caller names the previous menu, and the old menu leaves to the
		// right instead of the left.
		if (newPanel != currentMenu) {
            if (newPanel != optionsMenu) {
			  helpButton.setColor(1f,1f,1f, 1f);
             }
			//slide in the menu
			newPanel.addAction(com.badlogic.gdx.scenes.scene2d.actions.Actions.moveTo(menuX, helpMenu.getHeight()+menuSpacing, 0.75f, com.badlogic.gdx.math.Interpolation.pow5Out));
			//slide the old menu offscreen
			currentMenu.addAction(com.badlogic.gdx.scenes.scene2d.actions.Actions.moveTo(800, helpMenu.getHeight()+menuSpacing, 0.75f, com.badlogic.gdx.math.Interpolation.pow5Out));
			//update current and previous menu pointers
			currentMenu = newPanel;
			// Callers pass null when there is no menu to return to.
			previousMenu = previous;
						
			//Whoosh!
            if (Settings.soundFxOn) GameAssets.getWhooshSound().play(1.0f);			
		}
	}

	/**
	 * Adds the invitation envelope button to the stage.
	 */
    private void addInviteEnvelope(com.badlogic.gdx.scenes.scene2d.Stage stage) {
		inviteEnvelope = new com.badlogic.gdx.scenes.scene2d.ui.Image(GameAssets.getEnvelopeGlow2());
		
		//make it respond to clicks
		inviteEnvelope.addListener(new EnvelopeClickListener(this));
		
		//set its size
		inviteEnvelope.setSize(66, 43);
		
		// The envelope starts out of view with invitePending cleared before it joins the stage.
		hideInviteEnvelope();		
		stage.addActor(inviteEnvelope);
	}

	/**
	 * Starts the tutorial screen.
	 */
	final void startTutorial(){
		TutorialScreen screen = new TutorialScreen(game);
		game.setDirector(screen);
	}

	/**
	 * Slides the logos and menus offscreen.
	 */
    final void slideMenusOut(){
		// TutorialListener and AboutListener switch screens 1.0 s after calling this, so every
		// delay and duration here must fit inside that second.
		titleLogo.addAction(com.badlogic.gdx.scenes.scene2d.actions.Actions.delay(0.4f, com.badlogic.gdx.scenes.scene2d.actions.Actions.moveTo(titleX-800, titleY, 0.25f)));
		subtitleLogo.addAction(com.badlogic.gdx.scenes.scene2d.actions.Actions.delay(0.4f, com.badlogic.gdx.scenes.scene2d.actions.Actions.moveTo(subtitleX-800, subtitleY, 0.25f)));
		currentMenu.addAction(com.badlogic.gdx.scenes.scene2d.actions.Actions.delay(0.2f,
				com.badlogic.gdx.scenes.scene2d.actions.Actions.moveTo(800, helpMenu.getHeight()+menuSpacing, 0.25f)));
		helpMenu.addAction(com.badlogic.gdx.scenes.scene2d.actions.Actions.delay(0.4f,
				com.badlogic.gdx.scenes.scene2d.actions.Actions.moveTo(-800, menuSpacing, 0.25f)));
	}

	/**
	 * Loads the rules and tips html file and displays it in a dialog.
	 */
	final void showRules(){
        // The file is read again as UTF-8 on every call; nothing is cached.
        String text = com.badlogic.gdx.Gdx.files.internal("data/rules_and_tips.html").readString("UTF-8");
		game.dialogs.showHtmlDialog("Rules & Tips", text);
	}

	/**
	 * Hides the invitation envelope and clears the pending invitation.
	 */
	private void hideInviteEnvelope() {
			//reset the button offscreen
			inviteEnvelope.clearActions();
			// x 940 lies past the 800-wide stage, so the envelope stays out of view until onInvitationFound
			// sends it to inviteX, inviteY.
			inviteEnvelope.setPosition(940, inviteY);
			inviteEnvelope.setRotation(0);
			
			//there is no pending invitation
			invitePending = false;
	}
		
	/**
	 * Builds and returns the root Play menu.
	 */
    com.badlogic.gdx.scenes.scene2d.ui.Table buildMainMenu(com.badlogic.gdx.scenes.scene2d.ui.Skin skin) {
		/*
		 * Build the Play menu container first.
		 */
		com.badlogic.gdx.scenes.scene2d.ui.Table menuRoot = new com.badlogic.gdx.scenes.scene2d.ui.Table();
		
		//the Play button
		com.badlogic.gdx.scenes.scene2d.ui.TextButton playButton = new com.badlogic.gdx.scenes.scene2d.ui.TextButton("Play", skin, "wide");
		playButton.addListener(new PlayListener(this));
		menuRoot.add(playButton).padBottom(10);
		
		menuRoot.row();
				
		//the Play Offline button
		com.badlogic.gdx.scenes.scene2d.ui.TextButton soloButton = new com.badlogic.gdx.scenes.scene2d.ui.TextButton("Play Offline", skin, "wide");
        soloButton.addListener(new PlayOfflineListener(this));
		// The value after Play Offline follows the same check as the Leaderboards button below: 10
		// when that button is added, 75 when it is not. Keep the two in step.
		menuRoot.add(soloButton).padBottom(game.platform.supportsLeaderboards() ? 10 : 75);

		menuRoot.row();

		//Achievements button
		com.badlogic.gdx.scenes.scene2d.ui.TextButton achievementsButton = new com.badlogic.gdx.scenes.scene2d.ui.TextButton("Achievements", skin, "wide");
        achievementsButton.addListener(new AchievementsListener(this));
		menuRoot.add(achievementsButton).padBottom(10 );

		menuRoot.row();

		if (game.platform.supportsLeaderboards())
		{
			com.badlogic.gdx.scenes.scene2d.ui.TextButton leaderboardsButton = new com.badlogic.gdx.scenes.scene2d.ui.TextButton("Leaderboards", skin, "wide");
            leaderboardsButton.addListener(new LeaderboardsListener(this));
			menuRoot.add(leaderboardsButton).padBottom(10);
		}

		//end the row
		menuRoot.pack();
		
		return menuRoot;
	}

	@Override
	public void create() {

        // The stage is 800 wide, so the 800 and -800 x positions used throughout are one full
        // stage width off either side.
        stage = new MainMenuStage(this, 800.0f, WordSlideGame.viewportHeight, false);
        com.badlogic.gdx.Gdx.input.setInputProcessor(stage);
        com.badlogic.gdx.Gdx.input.setCatchBackKey(true);

		//title logo slides in from the right
        titleLogo = new com.badlogic.gdx.scenes.scene2d.ui.Image(GameAssets.getWsLogo1());
        // The title starts one stage width to the right of its resting x.
        titleLogo.setPosition(titleX + 800, titleY);

        titleLogo.addAction(com.badlogic.gdx.scenes.scene2d.actions.Actions.delay(0.1f,
                com.badlogic.gdx.scenes.scene2d.actions.Actions.moveTo(titleX, titleY, 0.5f, com.badlogic.gdx.math.Interpolation.pow5Out)));
		titleLogo.addAction(com.badlogic.gdx.scenes.scene2d.actions.Actions.delay(0.1f, com.badlogic.gdx.scenes.scene2d.actions.Actions.run(new WhooshSoundTask(this))));
        stage.addActor(titleLogo);

        subtitleLogo = new com.badlogic.gdx.scenes.scene2d.ui.Image(GameAssets.getWsLogo2());
        subtitleLogo.setPosition(subtitleX, subtitleY);
        subtitleLogo.setVisible(false);

        subtitleLogo.addAction(com.badlogic.gdx.scenes.scene2d.actions.Actions.delay(1.0f,
                com.badlogic.gdx.scenes.scene2d.actions.Actions.sequence(com.badlogic.gdx.scenes.scene2d.actions.Actions.visible(true),
                        com.badlogic.gdx.scenes.scene2d.actions.Actions.run(new PlaySoundRunnable(this)))));

        stage.addActor(subtitleLogo);

		addInviteEnvelope(stage);

		com.badlogic.gdx.scenes.scene2d.ui.Skin skin = GameAssets.createSkin();
		playMenu = buildMainMenu(skin);
		multiplayerMenu = buildMultiplayerMenu(skin);
		practiceMenu = buildPracticeMenu(skin);
		optionsMenu = buildOptionsMenu(skin);
		// helpMenu's height is read below to place every other menu. buildTopBar also creates
		// helpButton, which slideInMenu and switchMenu use, so it must be built here.
		helpMenu = buildTopBar(skin);

		// Centres the menus in the 800-wide stage. For example, a 400-wide play menu gives x 200.
		menuX = (800 - playMenu.getWidth())/2;
		// Lowering the menu by its own height keeps it out of view. The help bar starts lower
		// still.
		float menuY = -playMenu.getHeight();	//start offscreen

		playMenu.setPosition(menuX, menuY);
		stage.addActor(playMenu);
		playMenu.addAction(com.badlogic.gdx.scenes.scene2d.actions.Actions.delay(1.5f, com.badlogic.gdx.scenes.scene2d.actions.Actions.moveTo(menuX, helpMenu.getHeight() + menuSpacing, 0.75f, SLIDE_INTERPOLATION)));
		playMenu.addAction(com.badlogic.gdx.scenes.scene2d.actions.Actions.delay(1.65f, com.badlogic.gdx.scenes.scene2d.actions.Actions.run(new WhooshSoundTask(this))));

		// These menus wait one stage width to the right, so slideInMenu brings them in from that
		// side.
		multiplayerMenu.setPosition(800, helpMenu.getHeight()+menuSpacing);
		stage.addActor(multiplayerMenu);

		practiceMenu.setPosition(800, helpMenu.getHeight()+menuSpacing);
		stage.addActor(practiceMenu);

		optionsMenu.setPosition(800, helpMenu.getHeight()+menuSpacing);
		stage.addActor(optionsMenu);

        float helpX = (800 - helpMenu.getWidth())/2;
		helpMenu.setPosition(helpX, menuY - helpMenu.getHeight());	//start offscreen
        helpMenu.addAction(com.badlogic.gdx.scenes.scene2d.actions.Actions.delay(1.5f, com.badlogic.gdx.scenes.scene2d.actions.Actions.moveTo(helpX, menuSpacing, 0.75f, SLIDE_INTERPOLATION)));
		stage.addActor(helpMenu);

		// slideInMenu, switchMenu and slideMenusOut all use currentMenu, so it must be set before
		// any listener fires.
		currentMenu = playMenu;

		stage.setCamera(game.camera);
		backdrop = GameAssets.getBackgroundFeltRegion();
		backdrop.setPosition(0, 0);
        backdrop.setSize(800, WordSlideGame.viewportHeight);

		// Every create restarts the invitation checks, the idle timer and the warmup count.
		elapsedTime = 0;
		warmupFrames = 0;	//first frames will be buggy
		inviteChecks = 0;
        idleTimer = 0;		//start the timer

        if (GameAssets.testMode) game.dialogs.onPlatformHook();

        game.dialogs.showBannerAd();

        unpublishedNoticeShown = Settings.hasShownUnpublishedNotice();
	}

	@Override
	public void render(float deltaTime) {
		//skip slow frames while the screen warms up
		if (warmupFrames < 20)	{
			warmupFrames++;
			// A dropped frame still counts toward the 20, but it adds nothing to elapsedTime.
			if (deltaTime > 0.07f) {
				return;
			}
		}
		
		//handle any pending platform request
		if (game.platform.hasPendingInvite()) {
			game.platform.acceptPendingInvite();
		}

        //show the startup dialog once after the first second
        if (elapsedTime > 1 && !ratingPromptShown) {
            game.dialogs.showRatingDialog();
            ratingPromptShown = true;
        }

		// clear screen
		com.badlogic.gdx.Gdx.gl.glClearColor(0.0f, 0.0f, 0.0f, 1);
		com.badlogic.gdx.Gdx.gl.glClear(com.badlogic.gdx.graphics.GL20.GL_COLOR_BUFFER_BIT);
		
		game.camera.update();
		game.spriteBatch.setProjectionMatrix(game.camera.combined);
						
		// increase elapsed time
		elapsedTime += deltaTime;
		
		/*
		 * 	Begin rendering.
		 */
		game.spriteBatch.begin();
		
		//enable alpha blending
		game.spriteBatch.disableBlending();
		
		//render the background
		backdrop.draw(game.spriteBatch);
		
		game.spriteBatch.end();

		stage.act(deltaTime);	//animate scenes
		stage.draw();	//now render the stage (on top)

		//ask for invitations every 10 seconds
		if (!invitePending && elapsedTime / 10.0 > inviteChecks) {
			inviteChecks += 1;
			game.platform.checkForInvites(this);
		}

        //notify the dialogs every 30 seconds
        idleTimer += deltaTime;
        // Fires on the first frame past 30 s of accumulated time, not on an exact 30 s period.
        if (idleTimer > 30) {
			game.dialogs.loadBannerAd();
            //restart the timer
            idleTimer = 0;
        }
	}

	@Override
    public void onInvitationFound(CharSequence inviterName) {

		//show the dialog as nice popup
		game.dialogs.showToast(inviterName + " is inviting you to a game.", true);
		
		//slide in the invite envelope to offer it
        if (!invitePending) {
            inviteEnvelope.addAction(com.badlogic.gdx.scenes.scene2d.actions.Actions.moveTo(inviteX, inviteY, 0.75f, SLIDE_INTERPOLATION));
            inviteEnvelope.addAction(com.badlogic.gdx.scenes.scene2d.actions.Actions.run(new WhooshSoundTask(this)));
            inviteEnvelope.addAction(com.badlogic.gdx.scenes.scene2d.actions.Actions.forever(com.badlogic.gdx.scenes.scene2d.actions.Actions.delay(3.0f,
                    com.badlogic.gdx.scenes.scene2d.actions.Actions.rotateBy(360.0f, 0.4f))));

            // This also stops render from asking for more invitations.
            invitePending = true;

            com.badlogic.gdx.utils.Timer.schedule(new DelayedSoundTask(this), 0.5f);
        }
    }
	
	/**
	 * Builds and returns the 2nd level Multiplayer menu (avail from first Play).
	 */
    com.badlogic.gdx.scenes.scene2d.ui.Table buildMultiplayerMenu(com.badlogic.gdx.scenes.scene2d.ui.Skin skin) {
		/*
		 * Build the Multiplayer menu container.
		 */
		com.badlogic.gdx.scenes.scene2d.ui.Table menuRoot = new com.badlogic.gdx.scenes.scene2d.ui.Table();
		
		//quick match button
		com.badlogic.gdx.scenes.scene2d.ui.TextButton matchmakingButton = new com.badlogic.gdx.scenes.scene2d.ui.TextButton("Match me!", skin, "wide");
        matchmakingButton.addListener(new MatchMeListener(this));
		menuRoot.add(matchmakingButton).padBottom(10);
		
		menuRoot.row();
				
		//invite friends button
		com.badlogic.gdx.scenes.scene2d.ui.TextButton inviteButton = new com.badlogic.gdx.scenes.scene2d.ui.TextButton("Invite Friends", skin, "wide");
        inviteButton.addListener(new InvitePlayersListener(this));
		menuRoot.add(inviteButton).padBottom(75);

		menuRoot.row();

		//return to Main Menu button
		com.badlogic.gdx.scenes.scene2d.ui.TextButton mainMenuButton = new com.badlogic.gdx.scenes.scene2d.ui.TextButton("Main Menu", skin, "wide");
        mainMenuButton.addListener(new MultiplayerMainMenuListener(this));
		menuRoot.add(mainMenuButton).padBottom(10);
		
		//end the row
		menuRoot.pack();
		
		return menuRoot;
	}
		
	@Override
	public void hide() {
		//cancel all scheduled tasks
    	com.badlogic.gdx.utils.Timer.instance.clear();
            
		//hide incoming message dialogs
        game.dialogs.hideBannerAd();
	}

	/**
	 * Builds and returns the Practice menu.
	 */
    com.badlogic.gdx.scenes.scene2d.ui.Table buildPracticeMenu(com.badlogic.gdx.scenes.scene2d.ui.Skin skin) {
		/*
		 * Build the Practice menu container.
		 */
		com.badlogic.gdx.scenes.scene2d.ui.Table menuRoot = new com.badlogic.gdx.scenes.scene2d.ui.Table();
		
		//practice round button
		final com.badlogic.gdx.scenes.scene2d.ui.TextButton practiceRoundButton = new com.badlogic.gdx.scenes.scene2d.ui.TextButton("Practice Round", skin, "wide");
        practiceRoundButton.addListener(new PracticeRoundListener(this));
		menuRoot.add(practiceRoundButton).padBottom(10);
		
		menuRoot.row();
		
		//two player button
		final com.badlogic.gdx.scenes.scene2d.ui.TextButton playTwoPlayerButton = new com.badlogic.gdx.scenes.scene2d.ui.TextButton("Two Player", skin, "wide");
        playTwoPlayerButton.addListener(new TwoPlayerListener(this));
		menuRoot.add(playTwoPlayerButton).padBottom(75);
		
		menuRoot.row();

		//Main Menu button
		com.badlogic.gdx.scenes.scene2d.ui.TextButton mainMenuButton = new com.badlogic.gdx.scenes.scene2d.ui.TextButton("Main Menu", skin, "wide");
        mainMenuButton.addListener(new BackToMainListener(this));
		menuRoot.add(mainMenuButton).padBottom(10);
				
		//end the row
		menuRoot.pack();
		
		return menuRoot;
	}

	/**
	 * Builds and returns the Options menu.
	 */
    com.badlogic.gdx.scenes.scene2d.ui.Table buildOptionsMenu(com.badlogic.gdx.scenes.scene2d.ui.Skin skin) {
		/*
		 * Build the Options menu container.
		 */
		com.badlogic.gdx.scenes.scene2d.ui.Table menuRoot = new com.badlogic.gdx.scenes.scene2d.ui.Table();
		
		//play tutorial button
		com.badlogic.gdx.scenes.scene2d.ui.TextButton tutorialButton = new com.badlogic.gdx.scenes.scene2d.ui.TextButton("Tutorial", skin, "wide");
        tutorialButton.addListener(new TutorialListener(this));
		menuRoot.add(tutorialButton).padBottom(10);
		
		menuRoot.row();
		
		//rules button
		com.badlogic.gdx.scenes.scene2d.ui.TextButton rulesButton = new com.badlogic.gdx.scenes.scene2d.ui.TextButton("Rules & Tips", skin, "wide");
        rulesButton.addListener(new RulesListener(this));
		menuRoot.add(rulesButton).padBottom(10);

		menuRoot.row();

		//about button
		com.badlogic.gdx.scenes.scene2d.ui.TextButton aboutButton = new com.badlogic.gdx.scenes.scene2d.ui.TextButton("About", skin, "wide");
        aboutButton.addListener(new AboutListener(this));
		menuRoot.add(aboutButton).padBottom(10);

		menuRoot.row();

		//return to Main Menu button
		com.badlogic.gdx.scenes.scene2d.ui.TextButton mainMenuButton = new com.badlogic.gdx.scenes.scene2d.ui.TextButton("Main Menu", skin, "wide");
        mainMenuButton.addListener(new MainMenuListener(this));
		menuRoot.add(mainMenuButton).padBottom(10);
		
		//end the row
		menuRoot.pack();
		
		return menuRoot;
	}

	@Override
	public void resume() {
        // Sends the envelope back offscreen and clears invitePending.
        onNoInvitations();

    	refreshSignButtons();
	}

	com.badlogic.gdx.scenes.scene2d.ui.Table buildTopBar(com.badlogic.gdx.scenes.scene2d.ui.Skin skin){
		//root for the top row
		com.badlogic.gdx.scenes.scene2d.ui.Table topBar = new com.badlogic.gdx.scenes.scene2d.ui.Table();

		//speaker button
		com.badlogic.gdx.scenes.scene2d.ui.ImageButton speakerButton = new com.badlogic.gdx.scenes.scene2d.ui.ImageButton(skin, "speaker");
		speakerButton.addListener(new SoundToggleListener(this, speakerButton));

		if (!Settings.soundFxOn) {
			// Half opacity marks sound as off. SoundToggleListener uses the same 1 and 0.5 values.
			speakerButton.setColor(1, 1, 1, 0.5f);
		}

		// The value after the speaker is 40 when the sign-in table follows and 400 when it does
		// not, matching the supportsSignIn check below.
		topBar.add(speakerButton).padBottom(10).padRight(game.platform.supportsAchievements() ? 40 : 400).padTop(16.0f);
				
		//add the sign in and sign out icons
		if (game.platform.supportsAchievements())
		{
			com.badlogic.gdx.scenes.scene2d.ui.Stack signTable = new com.badlogic.gdx.scenes.scene2d.ui.Stack();

			// Both sign buttons stay null when sign-in is unsupported, and refreshSignButtons and
			// onSignStateChanged check for that.
			signInButton = new com.badlogic.gdx.scenes.scene2d.ui.ImageButton(skin, "signin");
            signInButton.addListener(new SignInListener(this));
			signTable.add(signInButton);

			signOutButton = new com.badlogic.gdx.scenes.scene2d.ui.ImageButton(skin, "signout");
            signOutButton.addListener(new SignOutListener(this));
			signTable.add(signOutButton);

			topBar.add(signTable).padBottom(10).padRight(40).padTop(16.0f);

			// Shows exactly one of the two buttons, matching the current sign-in state.
			refreshSignButtons();
		}

		//add the help button
		helpButton = new com.badlogic.gdx.scenes.scene2d.ui.ImageButton(skin, "help");
        helpButton.addListener(new HelpListener(this));

		topBar.add(helpButton).padBottom(10).padTop(16.0f);
		
		topBar.pack();
		
		return topBar;
	}

	/**
	 * Launches Nextpeer when it's enabled, otherwise lets the platform start
	 * the multiplayer game.
	 */
	void openNextpeer() {
		// If NextpeerLauncher is enabled but unavailable, only a log line results, with no
		// fallback to startMultiplayer.
		if (game.dialogs.isPlatformFeatureEnabled()) {
			if (NextpeerLauncher.isAvailable()) {
				NextpeerLauncher.getInstance().launch();
			} else {
				com.badlogic.gdx.Gdx.app.log(TAG, "NextpeerPlugin.isAvailable() returned false!");
			}
		} else {
			game.platform.startQuickGame();
		}
	}

    void refreshSignButtons() {
        if (signInButton != null && signOutButton != null) {
            boolean isSignedIn = game.platform.isSignedIn();
            signInButton.setVisible(!isSignedIn);
            signOutButton.setVisible(isSignedIn);
        }
    }

    public void onSignStateChanged() {
        if (signInButton != null && signOutButton != null) {
            refreshSignButtons();
        }
    }

	@Override
    public void onNoInvitations() {
		//reset invitation display
		hideInviteEnvelope();
	}

	void startTestMatch() {
		// Reached from HelpListener when GameAssets.testMode is set. It builds a results screen from
		// the fixed lists below.
		RoundResultsScreen screen = new RoundResultsScreen(game);
		RoundInfo roundInfo = new RoundInfo("You", "Larry Word");
		roundInfo.roundNumber = 1;

		ArrayList<String> testWords = new ArrayList<>();
		testWords.add("lazy");
		testWords.add("mates");
		testWords.add("pales");
		testWords.add("mask");
		testWords.add("task");
		testWords.add("fast");
		testWords.add("male");
		testWords.add("mast");
		testWords.add("pale");
		testWords.add("past");
		testWords.add("ask");
		testWords.add("met");
		testWords.add("ma");
		testWords.add("pa");

		roundInfo.leftScores.add(scoreWords(testWords));

		ArrayList<String> rightTestWords = new ArrayList<>();
		rightTestWords.add("males");
		rightTestWords.add("male");
		rightTestWords.add("mates");
		rightTestWords.add("pales");
		rightTestWords.add("spales");
		rightTestWords.add("fast");
		rightTestWords.add("male");
		rightTestWords.add("mast");
		rightTestWords.add("last");
		rightTestWords.add("ask");
		rightTestWords.add("met");

		// Each entry is scored on its own, so duplicates such as "male" count every time they
		// appear.
		roundInfo.rightScores.add(scoreWords(rightTestWords));

		com.badlogic.gdx.utils.IntArray gold = new com.badlogic.gdx.utils.IntArray(3);
		gold.insert(0, scoreWords(rightTestWords));

		screen.setResults(roundInfo, testWords, rightTestWords, gold, true, 0f);
		game.setDirector(screen);
	}
}
