package com.telritec.wordslide_battle;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.graphics.g2d.BitmapFont;

/**
 * Shows match totals, a bar chart and a continue button. On round 3 it also shows a winner banner
 * and a particle effect. setRoundInfo() must run before create().
 */
public class MatchResultsScreen extends BaseListener {
    public static final String TAG = MatchResultsScreen.class.getSimpleName();
    Actor stage;
    BitmapFont background;
    BitmapFont textColor;
    BitmapFont highlightColor;
    com.badlogic.gdx.scenes.scene2d.Stage continueListener;
    com.badlogic.gdx.graphics.g2d.Sprite feltBackground;
    RoundInfo match;
    BarChartActor resultsRoot = new BarChartActor();
    float elapsed;
    boolean isOpponentTurn;
    com.badlogic.gdx.scenes.scene2d.ui.TextButton continueButton;
    CountdownTimer confetti;
    private boolean hasConfetti;
    private float delay;
    com.badlogic.gdx.graphics.g2d.ParticleEffect particleEffect;
    final float leftPadding = 2;
    final float rightPadding = 0.5f;

    public MatchResultsScreen (WordSlideGame g) {
        super(g);
    }

    com.badlogic.gdx.scenes.scene2d.ui.Table buildResultsTable(com.badlogic.gdx.scenes.scene2d.ui.Skin skin) {
        com.badlogic.gdx.scenes.scene2d.ui.Table table = new com.badlogic.gdx.scenes.scene2d.ui.Table();

        // The avatar row appears only when at least one image exists. In test mode, both GameAssets
        // avatar textures are used, whichever image was null.
        if (match.leftImage != null || match.rightImage != null ) {
            if (GameAssets.testMode) {
                table.d(new com.badlogic.gdx.scenes.scene2d.ui.Image(GameAssets.getRoseTexture()))
                        .d(50)
                        .e(10);
                com.badlogic.gdx.scenes.scene2d.ui.Image image2 = new com.badlogic.gdx.scenes.scene2d.ui.Image(GameAssets.getLarryWordTexture());
                table.d(image2)
                        .d(50)
                        .e(10);
                table.C();
            } else {
                if (match.leftImage != null) {
                    table.d(match.leftImage)
                            .d(50)
                            .e(10);

                }

                if (match.rightImage != null) {
                    table.d(match.rightImage)
                            .d(50)
                            .e(10);

                }

                table.C();
            }
        }

        com.badlogic.gdx.scenes.scene2d.ui.Label.LabelStyle labelStyle = new com.badlogic.gdx.scenes.scene2d.ui.Label.LabelStyle(textColor, new com.badlogic.gdx.graphics.Color(1, 1, 0.58f, 1));

        // Both names are truncated at 350 so the two columns stay the same width.
        table.d(createTruncatedLabel(match.playerName, labelStyle, 350))
                .a(350)
                .b(50)
                .e(20);
        table.d(createTruncatedLabel(match.opponentName, labelStyle, 350))
                .a(350)
                .b(50)
                .e(20);

        table.C();

        // labelStyle is the same object the name labels were built with; from here it carries
        // highlightColor for the score labels.
        labelStyle.a = highlightColor;
        table.d(new com.badlogic.gdx.scenes.scene2d.ui.Image(resultsRoot)).a(Integer.valueOf(2)).a(680).b(WordSlideGame.viewportHeight * 0.4f);
        table.C();

        String playerScore = String.valueOf(match.getTotalLeftScore());
        table.d(new com.badlogic.gdx.scenes.scene2d.ui.Label(playerScore, labelStyle));
        String opponentScore = String.valueOf(match.getTotalRightScore());
        table.d(new com.badlogic.gdx.scenes.scene2d.ui.Label(opponentScore, labelStyle));
        table.C();
        // Two empty labels make a spacer row between the scores and the button.
        table.d(new com.badlogic.gdx.scenes.scene2d.ui.Label("", labelStyle)).a(360);
        table.d(new com.badlogic.gdx.scenes.scene2d.ui.Label("", labelStyle)).a(360);
        table.C();
        continueButton = new com.badlogic.gdx.scenes.scene2d.ui.TextButton("Continue", skin);
        continueButton.a(new MatchContinueListener(this));
        // render() calls a(true) once f() reports false after the delay, playing the pop cue at
        // that moment.
        continueButton.a(false);
        table.d(continueButton)
                .a(Integer.valueOf(2))
                .d(20)
                .e(130);
        return table;
    }

    @Override
    public void create() {
        // Must run before buildResultsTable(), which reads match.leftImage and match.rightImage.
        match.createImages();
        continueListener = new ResultsBackKeyListener(this, 800, WordSlideGame.viewportHeight, false);
        com.badlogic.gdx.Gdx.input.setInputProcessor(continueListener);
        com.badlogic.gdx.Gdx.input.a(true);
        continueListener.setCamera(game.camera);
        // Fonts must be loaded before either table is built, because both label styles are made
        // from these fields.
        background = GameAssets.getGs120Font();
        background.a(1, 1, 0.58f, 1);
        highlightColor = GameAssets.getArial80Font();
        textColor = GameAssets.getArial48Font();
        feltBackground = GameAssets.getBackgroundFeltRegion();
        // 800 is the same width given to the listener, and both use viewportHeight.
        feltBackground.b(0, 0);
        feltBackground.a(800, WordSlideGame.viewportHeight);

        com.badlogic.gdx.scenes.scene2d.ui.Table table = buildResultsTable(GameAssets.createSkin());
        table.d(true);
        continueListener.a(table);

        // stage is assigned only here, so it stays null on rounds before the third.
        if (isOpponentTurn) {
            Actor confettiTable = buildConfettiTable();
            continueListener.a(confettiTable);
            stage = confettiTable;
        }

        // Only for earlier rounds with animation: when the countdown ends, ContinueCallback
        // advances without a click.
        if (hasConfetti && !isOpponentTurn) {
            confetti = new CountdownTimer(6, new ContinueCallback(this));
            confetti.start();
        }

        game.dialogs.showBannerAd();
    }

    @Override
    public void render(float delta) {
        com.badlogic.gdx.Gdx.g.glClearColor(0, 0, 0, 1);
        // GL_COLOR_BUFFER_BIT
        com.badlogic.gdx.Gdx.g.glClear(16384);
        game.spriteBatch.a(game.camera.f);
        game.spriteBatch.b();
        game.spriteBatch.g();
        feltBackground.draw(game.spriteBatch);
        game.spriteBatch.d();

        // elapsed counts seconds since setRoundInfo() reset it to 0.
        elapsed += delta;
        if (isOpponentTurn) {
            // Final round: the chart starts at 2 s and the button appears at 2.5 s. Other rounds
            // wait for delay, which is 4 s when called from NetworkPlayer.
            if (elapsed > 2) {
                // This is called on every frame after 2 s, not once.
                resultsRoot.startAnimating();
                if (elapsed > 2.5f) {
                    // The f() guard keeps the pop cue from repeating on every frame.
                    if (!continueButton.f()) {
                        if (Settings.soundFxOn) {
                            GameAssets.getPopSound().a();
                        }
                        continueButton.a(true);
                    }
                }
            }
        } else if (elapsed > delay) {
            if (!continueButton.f()) {
                if (Settings.soundFxOn) {
                    GameAssets.getPopSound().a();
                }
                continueButton.a(true);
            }
        }

        continueListener.act(delta);
        continueListener.a();
        // particleEffect exists only after buildConfettiTable(), which runs on the final round.
        if (particleEffect != null) {
            game.spriteBatch.b();
            game.spriteBatch.h();
            particleEffect.draw(game.spriteBatch, delta);
            game.spriteBatch.d();
        }

        // This must match the condition in create(); otherwise confetti is still null here.
        if (hasConfetti && !isOpponentTurn) {
            confetti.update(game.spriteBatch);
        }
    }

    public void setRoundInfo(RoundInfo roundInfo, boolean withAnimation, float autoDelaySecs) {
        match = roundInfo;
        resultsRoot.setData(roundInfo);
        elapsed = 0;
        // Only round 3 counts as final. The caller decides the animation and the delay.
        isOpponentTurn = roundInfo.roundNumber == 3;
        hasConfetti = withAnimation;
        delay = autoDelaySecs;

    }

    @Override
    public void pause() {
        game.dialogs.hideBannerAd();
    }

    @Override
    public void dispose() {
        super.dispose();
        // Paired with match.createImages() in create().
        match.updateImages();
    }

    /**
     * The winner is whichever total is higher; equal totals give the tie text and the confetti_tie
     * effect.
     */
    Actor buildConfettiTable() {
        com.badlogic.gdx.scenes.scene2d.ui.Label.LabelStyle labelStyle = new com.badlogic.gdx.scenes.scene2d.ui.Label.LabelStyle(background, new com.badlogic.gdx.graphics.Color(1, 1, 0.58f, 1));
        particleEffect = new com.badlogic.gdx.graphics.g2d.ParticleEffect();
        com.badlogic.gdx.scenes.scene2d.ui.VerticalGroup confettiTable = new com.badlogic.gdx.scenes.scene2d.ui.VerticalGroup();
        // center alignment
        confettiTable.a(1);

        float leftTotal = match.getTotalLeftScore();
        float rightTotal = match.getTotalRightScore();
        if (leftTotal > rightTotal) {
            com.badlogic.gdx.scenes.scene2d.ui.Label hintLabel = createTruncatedLabel(match.playerName, labelStyle, 720);
            confettiTable.b(hintLabel);
            // "You" as playerName reads "You Win!"; any other name reads "<name> Wins!".
            String winText = match.playerName == "You" ? "Win!" : "Wins!";
            hintLabel = new com.badlogic.gdx.scenes.scene2d.ui.Label(winText, labelStyle);
            confettiTable.b(hintLabel);
            particleEffect.load(com.badlogic.gdx.Gdx.files.b("data/confetti.p"), GameAssets.getAtlas());
            particleEffect.setPosition(0, WordSlideGame.viewportHeight);
        } else if (leftTotal < rightTotal) {
            com.badlogic.gdx.scenes.scene2d.ui.Label hintLabel = createTruncatedLabel(match.opponentName, labelStyle, 720);
            confettiTable.b(hintLabel);
            hintLabel = new com.badlogic.gdx.scenes.scene2d.ui.Label("Wins!", labelStyle);
            confettiTable.b(hintLabel);
            particleEffect.load(com.badlogic.gdx.Gdx.files.b("data/confetti.p"), GameAssets.getAtlas());
            // 400 is half of the 800 width, so the right player's effect starts at the midpoint,
            // not at 0.
            particleEffect.setPosition(400, WordSlideGame.viewportHeight);
        } else {
            com.badlogic.gdx.scenes.scene2d.ui.Label hintLabel = new com.badlogic.gdx.scenes.scene2d.ui.Label("It's a tie!", labelStyle);
            confettiTable.b(hintLabel);
            particleEffect.load(com.badlogic.gdx.Gdx.files.b("data/confetti_tie.p"), GameAssets.getAtlas());
            particleEffect.setPosition(0, WordSlideGame.viewportHeight);
        }

        particleEffect.a();
        // x is (800 - i()) / 2; for i() = 300 that gives 250. y is 70% of the viewport height.
        confettiTable.a((800-confettiTable.i())/2.0f, WordSlideGame.viewportHeight*0.7f);
        confettiTable.c(confettiTable.i() / 2.0f, confettiTable.j() / 2.0f);
        confettiTable.j(0);

        // ResultsSoundTask comes last in the inner group, after both 0.5f steps, so the applause
        // follows the motion.
        confettiTable.a(com.badlogic.gdx.scenes.scene2d.actions.Actions.a(2,
                com.badlogic.gdx.scenes.scene2d.actions.Actions.a(
                        com.badlogic.gdx.scenes.scene2d.actions.Actions.a(1440, 0.5f),
                        com.badlogic.gdx.scenes.scene2d.actions.Actions.b(1, 1, 0.5f),
                        com.badlogic.gdx.scenes.scene2d.actions.Actions.a(new ResultsSoundTask(this))
                )
        ));
        return confettiTable;
    }

}
