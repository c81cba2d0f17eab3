/*
 * Shows the running totals after a round of a three-round match, and the winner once round 3 is
 * over. setRoundInfo must be called before create(), because create() and render() read the
 * RoundInfo, the final-round flag, the auto-continue flag and the delay that it stores. create()
 * builds the stage, the results table and, on the final round, a spinning winner banner with
 * confetti. render() draws the felt, reveals Continue after a delay, runs the stage and the
 * particle effect, and drives the countdown. Both the Continue click and the countdown end in
 * owner.game.updateDirector().
 */
package com.telritec.wordslide_battle;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.graphics.g2d.BitmapFont;

public class MatchResultsScreen extends BaseListener {
    public static final String TAG = MatchResultsScreen.class.getSimpleName();
    /**
     * Non-null only after create() on the final round; MatchContinueListener's test-mode replay
     * animates it.
     */
    Actor winnerBanner;
    BitmapFont titleFont;
    BitmapFont nameFont;
    BitmapFont scoreFont;
    com.badlogic.gdx.scenes.scene2d.Stage stage;
    com.badlogic.gdx.graphics.g2d.Sprite feltBackground;
    RoundInfo match;
    BarChartActor barChart = new BarChartActor();
    /**
     * Seconds since setRoundInfo reset it to 0; render() compares it against the reveal times.
     */
    float elapsed;
    boolean isFinalRound;
    com.badlogic.gdx.scenes.scene2d.ui.TextButton continueButton;
    /**
     * Exists only when autoContinue is set and the round is not the final one, the same test
     * render() uses before update.
     */
    CountdownTimer countdown;
    private boolean autoContinue;
    /**
     * Seconds before Continue appears on rounds 1 and 2; NetworkPlayer passes 4.
     */
    private float delay;
    /**
     * Created only by buildConfettiTable, so render() draws particles only on the final round.
     */
    com.badlogic.gdx.graphics.g2d.ParticleEffect particleEffect;
    final float leftPadding = 2;
    final float rightPadding = 0.5f;

    public MatchResultsScreen (WordSlideGame g) {
        super(g);
    }

    /**
     * Builds a two-column table: an optional avatar row, the names, the bar chart spanning both
     * columns, the totals, a spacer row, then the hidden Continue button. It reads nameFont,
     * scoreFont and match, so create() loads the fonts before calling it.
     */
    com.badlogic.gdx.scenes.scene2d.ui.Table buildResultsTable(com.badlogic.gdx.scenes.scene2d.ui.Skin skin) {
        com.badlogic.gdx.scenes.scene2d.ui.Table table = new com.badlogic.gdx.scenes.scene2d.ui.Table();

        // The avatar row appears only when at least one image exists. In test mode, both GameAssets
        // avatar textures are used, whichever image was null.
        if (match.leftImage != null || match.rightImage != null ) {
            if (GameAssets.testMode) {
                table.add(new com.badlogic.gdx.scenes.scene2d.ui.Image(GameAssets.getRoseTexture()))
                        .padTop(50)
                        .padBottom(10);
                com.badlogic.gdx.scenes.scene2d.ui.Image opponentImage = new com.badlogic.gdx.scenes.scene2d.ui.Image(GameAssets.getLarryWordTexture());
                table.add(opponentImage)
                        .padTop(50)
                        .padBottom(10);
                table.row();
            } else {
                // Outside test mode, only the images that exist are added, so with one image the
                // row holds a single cell.
                if (match.leftImage != null) {
                    table.add(match.leftImage)
                            .padTop(50)
                            .padBottom(10);

                }

                if (match.rightImage != null) {
                    table.add(match.rightImage)
                            .padTop(50)
                            .padBottom(10);

                }

                table.row();
            }
        }

        com.badlogic.gdx.scenes.scene2d.ui.Label.LabelStyle labelStyle = new com.badlogic.gdx.scenes.scene2d.ui.Label.LabelStyle(nameFont, new com.badlogic.gdx.graphics.Color(1, 1, 0.58f, 1));

        // Names are truncated to 350 so that each fits its 350-wide cell.
        table.add(createTruncatedLabel(match.playerName, labelStyle, 350))
                .width(350)
                .height(50)
                .padBottom(20);
        table.add(createTruncatedLabel(match.opponentName, labelStyle, 350))
                .width(350)
                .height(50)
                .padBottom(20);

        table.row();

        // labelStyle is the same object the name labels were built with; from here it carries
        // scoreFont for the score labels.
        labelStyle.font = scoreFont;
        // The chart height follows the viewport; for a viewportHeight of 1000 it is 400.
        table.add(new com.badlogic.gdx.scenes.scene2d.ui.Image(barChart)).colspan(2).width(680).height(WordSlideGame.viewportHeight * 0.4f);
        table.row();

        String playerScore = String.valueOf(match.getTotalLeftScore());
        table.add(new com.badlogic.gdx.scenes.scene2d.ui.Label(playerScore, labelStyle));
        String opponentScore = String.valueOf(match.getTotalRightScore());
        table.add(new com.badlogic.gdx.scenes.scene2d.ui.Label(opponentScore, labelStyle));
        table.row();
        // Two empty 360-wide labels set the columns to 720 in total, wider than the 680 chart.
        table.add(new com.badlogic.gdx.scenes.scene2d.ui.Label("", labelStyle)).width(360);
        table.add(new com.badlogic.gdx.scenes.scene2d.ui.Label("", labelStyle)).width(360);
        table.row();
        // Assigned here and read every frame by render(), so create() must run before the first
        // render().
        continueButton = new com.badlogic.gdx.scenes.scene2d.ui.TextButton("Continue", skin);
        continueButton.addListener(new MatchContinueListener(this));
        // render() calls setVisible(true) once isVisible() reports false after the delay, playing the pop cue at
        // that moment.
        continueButton.setVisible(false);
        table.add(continueButton)
                .colspan(2)
                .padTop(20)
                .padBottom(130);
        return table;
    }

    @Override
    public void create() {
        // Images are created before buildResultsTable reads match.leftImage and match.rightImage.
        match.createImages();
        stage = new MatchResultsStage(this, 800, WordSlideGame.viewportHeight, false);
        // The stage receives input and the back key is caught, so back goes to
        // MatchResultsStage.keyDown and quits the director.
        com.badlogic.gdx.Gdx.input.setInputProcessor(stage);
        com.badlogic.gdx.Gdx.input.setCatchBackKey(true);
        stage.setCamera(game.camera);
        titleFont = GameAssets.getGs120Font();
        titleFont.setColor(1, 1, 0.58f, 1);
        scoreFont = GameAssets.getArial80Font();
        nameFont = GameAssets.getArial48Font();
        feltBackground = GameAssets.getBackgroundFeltRegion();
        // 800 is the same width given to the stage, and both use viewportHeight.
        feltBackground.setPosition(0, 0);
        feltBackground.setSize(800, WordSlideGame.viewportHeight);

        com.badlogic.gdx.scenes.scene2d.ui.Table table = buildResultsTable(GameAssets.createSkin());
        table.setFillParent(true);
        stage.addActor(table);

        // winnerBanner is assigned only here, so it stays null on rounds before the third.
        if (isFinalRound) {
            Actor confettiTable = buildConfettiTable();
            stage.addActor(confettiTable);
            winnerBanner = confettiTable;
        }

        // The countdown of 6 ends in ContinueCallback; the final round never gets one, so the
        // player must press Continue there.
        if (autoContinue && !isFinalRound) {
            countdown = new CountdownTimer(6, new ContinueCallback(this));
            countdown.start();
        }

        // Paired with hide(), which hides the banner ad again.
        game.dialogs.showBannerAd();
    }

    @Override
    public void render(float delta) {
        com.badlogic.gdx.Gdx.gl.glClearColor(0, 0, 0, 1);
        com.badlogic.gdx.Gdx.gl.glClear(com.badlogic.gdx.graphics.GL20.GL_COLOR_BUFFER_BIT);
        game.spriteBatch.setProjectionMatrix(game.camera.combined);
        game.spriteBatch.begin();
        // Blending is off for the felt, which covers the full 800 by viewportHeight area; it is
        // turned back on below only for the particles.
        game.spriteBatch.disableBlending();
        feltBackground.draw(game.spriteBatch);
        game.spriteBatch.end();

        elapsed += delta;
        // On the final round the bar chart starts animating after 2 seconds and Continue appears
        // at 2.5 seconds. Rounds 1 and 2 wait for delay instead; for example, 4 seconds with
        // NetworkPlayer's value.
        if (isFinalRound) {
            if (elapsed > 2) {
                barChart.startAnimating();
                if (elapsed > 2.5f) {
                    // The isVisible() guard keeps the pop cue from repeating on every frame.
                    if (!continueButton.isVisible()) {
                        if (Settings.soundFxOn) {
                            GameAssets.getPopSound().play();
                        }
                        continueButton.setVisible(true);
                    }
                }
            }
        } else if (elapsed > delay) {
            if (!continueButton.isVisible()) {
                if (Settings.soundFxOn) {
                    GameAssets.getPopSound().play();
                }
                continueButton.setVisible(true);
            }
        }

        // The stage is drawn after the felt and before the particles, so the confetti falls over
        // the table.
        stage.act(delta);
        stage.draw();
        if (particleEffect != null) {
            game.spriteBatch.begin();
            game.spriteBatch.enableBlending();
            particleEffect.draw(game.spriteBatch, delta);
            game.spriteBatch.end();
        }

        // This must match the condition in create(); otherwise countdown is still null here.
        if (autoContinue && !isFinalRound) {
            countdown.update(game.spriteBatch);
        }
    }

    /**
     * Must be called before create(). Only roundNumber 3 counts as final. For example, round 2
     * with (true, 4) gets a countdown, and Continue appears after 4 seconds.
     */
    public void setRoundInfo(RoundInfo roundInfo, boolean withAnimation, float autoDelaySecs) {
        match = roundInfo;
        barChart.setData(roundInfo);
        elapsed = 0;
        isFinalRound = roundInfo.roundNumber == 3;
        autoContinue = withAnimation;
        delay = autoDelaySecs;

    }

    @Override
    public void hide() {
        game.dialogs.hideBannerAd();
    }

    @Override
    public void resume() {
        super.resume();
        match.updateImages();
    }

    /**
     * Builds the winner banner by comparing the totals. If left is higher, it shows the player's
     * name and confetti from x 0. If right is higher, it shows the opponent's name and confetti
     * from x 400. Equal totals show the tie text with the tie effect. For example, 120 against 95
     * takes the first branch.
     */
    Actor buildConfettiTable() {
        com.badlogic.gdx.scenes.scene2d.ui.Label.LabelStyle labelStyle = new com.badlogic.gdx.scenes.scene2d.ui.Label.LabelStyle(titleFont, new com.badlogic.gdx.graphics.Color(1, 1, 0.58f, 1));
        particleEffect = new com.badlogic.gdx.graphics.g2d.ParticleEffect();
        com.badlogic.gdx.scenes.scene2d.ui.VerticalGroup confettiTable = new com.badlogic.gdx.scenes.scene2d.ui.VerticalGroup();
        // center alignment
        confettiTable.setAlignment(1);

        float leftTotal = match.getTotalLeftScore();
        float rightTotal = match.getTotalRightScore();
        if (leftTotal > rightTotal) {
            com.badlogic.gdx.scenes.scene2d.ui.Label hintLabel = createTruncatedLabel(match.playerName, labelStyle, 720);
            confettiTable.addActor(hintLabel);
            // The name "You" that NetworkPlayer supplies reads "You Win!"; any other name gets
            // "Wins!".
            String winText = match.playerName == "You" ? "Win!" : "Wins!";
            hintLabel = new com.badlogic.gdx.scenes.scene2d.ui.Label(winText, labelStyle);
            confettiTable.addActor(hintLabel);
            particleEffect.load(com.badlogic.gdx.Gdx.files.internal("data/confetti.p"), GameAssets.getAtlas());
            particleEffect.setPosition(0, WordSlideGame.viewportHeight);
        } else if (leftTotal < rightTotal) {
            com.badlogic.gdx.scenes.scene2d.ui.Label hintLabel = createTruncatedLabel(match.opponentName, labelStyle, 720);
            confettiTable.addActor(hintLabel);
            hintLabel = new com.badlogic.gdx.scenes.scene2d.ui.Label("Wins!", labelStyle);
            confettiTable.addActor(hintLabel);
            particleEffect.load(com.badlogic.gdx.Gdx.files.internal("data/confetti.p"), GameAssets.getAtlas());
            particleEffect.setPosition(400, WordSlideGame.viewportHeight);
        } else {
            com.badlogic.gdx.scenes.scene2d.ui.Label hintLabel = new com.badlogic.gdx.scenes.scene2d.ui.Label("It's a tie!", labelStyle);
            confettiTable.addActor(hintLabel);
            particleEffect.load(com.badlogic.gdx.Gdx.files.internal("data/confetti_tie.p"), GameAssets.getAtlas());
            particleEffect.setPosition(0, WordSlideGame.viewportHeight);
        }

        particleEffect.start();
        // x is (800 - getWidth()) / 2; for getWidth() = 300 that gives 250. y is 70% of the viewport height.
        confettiTable.setPosition((800-confettiTable.getWidth())/2.0f, WordSlideGame.viewportHeight*0.7f);
        // The group is halved in size and starts at scale 0, so it grows out of nothing.
        confettiTable.setSize(confettiTable.getWidth() / 2.0f, confettiTable.getHeight() / 2.0f);
        confettiTable.setScale(0);

        // Each of the two passes spins four full turns in 0.5 seconds, grows to full scale in 0.5
        // seconds and then runs ResultsSoundTask. The whole action takes 2 seconds and plays the
        // applause twice.
        confettiTable.addAction(com.badlogic.gdx.scenes.scene2d.actions.Actions.repeat(2,
                com.badlogic.gdx.scenes.scene2d.actions.Actions.sequence(
                        com.badlogic.gdx.scenes.scene2d.actions.Actions.rotateBy(1440, 0.5f),
                        com.badlogic.gdx.scenes.scene2d.actions.Actions.scaleTo(1, 1, 0.5f),
                        com.badlogic.gdx.scenes.scene2d.actions.Actions.run(new ResultsSoundTask(this))
                )
        ));
        return confettiTable;
    }

}
