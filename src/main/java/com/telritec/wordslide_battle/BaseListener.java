/*
 * Base libGDX screen for the other screens. show() first resets input to a do-nothing InputAdapter
 * with back-key catching off, then calls the create() hook for subclasses. render() clears each
 * frame to opaque black, and a helper shortens label text to fit a given width.
 */
package com.telritec.wordslide_battle;

public class BaseListener implements com.badlogic.gdx.Screen {
    final protected WordSlideGame game;

    public BaseListener(WordSlideGame g) {
        game = g;
    }

    // Shortens the text with a trailing ellipsis until the label fits the given width.
    protected com.badlogic.gdx.scenes.scene2d.ui.Label createTruncatedLabel(String text, com.badlogic.gdx.scenes.scene2d.ui.Label.LabelStyle style, float maxWidth) {
        com.badlogic.gdx.scenes.scene2d.ui.Label label = new com.badlogic.gdx.scenes.scene2d.ui.Label(text, style);
        int len = text.length();
        // Drops one character per pass and always keeps at least one character plus "...". Text
        // that already fits, or has one or no characters, stays as given.
        while (label.getPrefWidth() > maxWidth && len > 1) {
            --len;
            label.setText(text.substring(0, len) + "...");
        }
        // 1 is libGDX's center alignment value.
        label.setAlignment(1);
        return label;
    }


    @Override
    public void show() {
        switchToStartScreen();
        create();
    }

    @Override
    public void render(float delta) {
        com.badlogic.gdx.Gdx.gl.glClearColor(0.0f, 0.0f, 0.0f, 1.0f);
        com.badlogic.gdx.Gdx.gl.glClear(com.badlogic.gdx.graphics.GL20.GL_COLOR_BUFFER_BIT);
    }

    @Override
    public void resize(int width, int height) {
    }

    @Override
    public void hide() {
    }

    @Override
    public void pause() {
    }

    @Override
    public void resume() {
    }

    public void create() {
    }

    public void switchToStartScreen() {
        com.badlogic.gdx.Gdx.input.setInputProcessor(new com.badlogic.gdx.InputAdapter());
        com.badlogic.gdx.Gdx.input.setCatchBackKey(false);
    }
}
