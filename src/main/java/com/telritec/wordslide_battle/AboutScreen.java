package com.telritec.wordslide_battle;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Label.LabelStyle;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;

/**
 * The about screen: title, version, copyright and the rate, share and main
 * menu buttons, laid out on a Table.
 * 
 */
public class AboutScreen extends BaseListener {

	private Stage stage;
	Table table;
	private Sprite background;

	public AboutScreen(WordSlideGame game) {
		super(game);
	}

	@Override
	public void create() {

		// The stage is 800 wide and as tall as the game's viewport, and the background sprite is
		// given the same size, so both cover the same area.
		stage = new AboutStage(this, 800.0F,
				WordSlideGame.viewportHeight, false);
		Gdx.input.setInputProcessor(stage);
		Gdx.input.setCatchBackKey(true);
		Skin skin = GameAssets.createSkin();
		table = new Table(skin);
		stage.addActor(table);
		// Sharing the game's camera projects stage actors and the background sprite the same way.
		stage.setCamera(game.camera);

		// background image
		background = GameAssets.getBackgroundFeltRegion();
		background.setPosition(0, 0);
		background.setSize(800.0F,
				WordSlideGame.viewportHeight);

		BitmapFont bmf = GameAssets.getGs90Font();
		
		LabelStyle titleStyle = new LabelStyle(bmf, new Color(1, 1, 0.58f, 1));
		table.add(new Label("WordSlide Battle", titleStyle));
		table.row();
		// The version text comes from the game's dialogs object rather than a constant.
		String verName = game.dialogs.getVersionName();
		table.add(new Label("version " + verName, titleStyle));
		table.row();

		LabelStyle labelStyle = new LabelStyle(bmf, new Color(1, 1, 0.58f, 1));
		Label copyrightLabel = new Label("Copyright \u00a9 2014 Example Studio", labelStyle);
		copyrightLabel.setFontScale(0.5f);
		table.add(copyrightLabel);
		table.row();
		Label allRightsLabel = new Label("All rights reserved.", labelStyle);
		allRightsLabel.setFontScale(0.5f);
		table.add(allRightsLabel).padBottom(30f);
		table.row();
		Image wsIcon = new Image(GameAssets.getWsIcon());
		table.add(wsIcon).padBottom(60f);
		table.row();

		TextButton rateItButton = new TextButton("Rate It!", skin, "wide");
		rateItButton.addListener(new RateItListener(this));
		table.add(rateItButton).padBottom(20f);
		table.row();
		TextButton shareItButton = new TextButton("Share It!", skin, "wide");
		shareItButton.addListener(new ShareItListener(this));
		table.add(shareItButton).padBottom(20f);
		table.row();
		TextButton goBackButton = new TextButton("Main Menu", skin, "wide");
		goBackButton.addListener(new SlideOutListener(this));
		table.add(goBackButton);

		// Filling the parent lets the table lay its rows out over the whole stage.
		table.setFillParent(true);
	}

	@Override
	public void render(float delta) {
		// finish loading any assets
		if (!GameAssets.assetManager.isFinished()) {
			// finishLoading blocks until every queued asset is loaded, so a frame can stall here
			// while loading completes.
			GameAssets.assetManager.finishLoading();
		}

		Gdx.gl.glClearColor(0, 0, 0, 1);
		Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);

		game.camera.update();

		game.spriteBatch.setProjectionMatrix(game.camera.combined);
		game.spriteBatch.begin();
		// Blending is turned off on the shared batch for the opaque background, and that setting
		// stays on the batch after end() unless something turns it back on.
		game.spriteBatch.disableBlending();
		background.draw(game.spriteBatch);
		game.spriteBatch.end();

		// The stage is drawn after the batch ends, so the buttons and labels appear over the
		// background.
		stage.act(delta);
		stage.draw();
	}

}
