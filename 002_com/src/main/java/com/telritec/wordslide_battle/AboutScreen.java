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

		// The stage is 800 units wide and as tall as the game viewport.
		stage = new BackKeyDialog(this, 800.0F,
				WordSlideGame.viewportHeight, false);
		Gdx.input.setInputProcessor(stage);
		Gdx.input.a(true);
		Skin skin = GameAssets.createSkin();
		table = new Table(skin);
		stage.a(table);
		stage.setCamera(game.camera);

		// background image
		background = GameAssets.getBackgroundFeltRegion();
		// The background is placed at the origin and given the stage's 800 by viewport-height
		// size, so it fills the stage.
		background.b(0, 0);
		background.a(800.0F,
				WordSlideGame.viewportHeight);

		BitmapFont bmf = GameAssets.getGs90Font();
		
		// Pale yellow: red and green at full, blue at 0.58.
		LabelStyle titleStyle = new LabelStyle(bmf, new Color(1, 1, 0.58f, 1));
		table.d(new Label("WordSlide Battle", titleStyle));
		table.C();
		String verName = game.dialogs.getVersionName();
		table.d(new Label("version " + verName, titleStyle));
		table.C();

		LabelStyle labelStyle = new LabelStyle(bmf, new Color(1, 1, 0.58f, 1));
		Label copyrightLabel = new Label("Copyright \u00a9 2014 Example Studio", labelStyle);
		copyrightLabel.m(0.5f);
		table.d(copyrightLabel);
		table.C();
		Label allRightsLabel = new Label("All rights reserved.", labelStyle);
		allRightsLabel.m(0.5f);
		table.d(allRightsLabel).e(30f);
		table.C();
		Image wsIcon = new Image(GameAssets.getWsIcon());
		table.d(wsIcon).e(60f);
		table.C();

		// The "wide" style must exist in the skin from GameAssets.createSkin, or the skin lookup
		// fails.
		TextButton rateItButton = new TextButton("Rate It!", skin, "wide");
		rateItButton.a(new PlatformListener(this));
		table.d(rateItButton).e(20f);
		table.C();
		TextButton shareItButton = new TextButton("Share It!", skin, "wide");
		shareItButton.a(new ToolbarClickListener(this));
		table.d(shareItButton).e(20f);
		table.C();
		TextButton goBackButton = new TextButton("Main Menu", skin, "wide");
		goBackButton.a(new SlideOutListener(this));
		table.d(goBackButton);

		table.d(true);
	}

	@Override
	public void render(float delta) {
		// finish loading any assets
		if (!GameAssets.assetManager.isFinished()) {
			GameAssets.assetManager.finishLoading();
		}

		// Clear to black every frame before anything is drawn.
		Gdx.g.glClearColor(0, 0, 0, 1);
		Gdx.g.glClear(GL20.GL_COLOR_BUFFER_BIT);

		game.camera.a();

		// The background is drawn before the stage, so the table and buttons appear over it.
		game.spriteBatch.a(game.camera.f);
		game.spriteBatch.b();
		game.spriteBatch.g();
		background.draw(game.spriteBatch);
		game.spriteBatch.d();

		stage.act(delta);
		stage.a();
	}

}
