package com.telritec.wordslide_battle;

/**
 * Subclasses inherit empty handlers and override only the ones they need.
 */
public class BaseListener implements com.badlogic.gdx.Screen {
    final protected WordSlideGame game;

    public BaseListener(WordSlideGame g) {
        game = g;
    }

    // Shortens the text with a trailing ellipsis until the label fits the given width.
    protected com.badlogic.gdx.scenes.scene2d.ui.Label createTruncatedLabel(String text, com.badlogic.gdx.scenes.scene2d.ui.Label.LabelStyle style, float maxWidth) {
        com.badlogic.gdx.scenes.scene2d.ui.Label label = new com.badlogic.gdx.scenes.scene2d.ui.Label(text, style);
        int len = text.length();
        // An empty text never enters the loop. The len > 1 guard stops shortening even if the last
        // form still exceeds maxWidth.
        while (label.x() > maxWidth && len > 1) {
            --len;
            label.a(text.substring(0, len) + "...");
        }
        label.a(1);
        return label;
    }


    @Override
    public void a() {
        switchToStartScreen();
        create();
    }

    @Override
    public void render(float delta) {
        com.badlogic.gdx.Gdx.g.glClearColor(0.0f, 0.0f, 0.0f, 1.0f);
        // GL_COLOR_BUFFER_BIT
        com.badlogic.gdx.Gdx.g.glClear(16384);
    }

    @Override
    public void a(int width, int height) {
    }

    // The screens' own names: pause is called when the screen is hidden, resume when the app
    // pauses and dispose when it resumes.
    @Override
    public void b() {
        pause();
    }

    @Override
    public void c() {
        resume();
    }

    @Override
    public void d() {
        dispose();
    }

    public void create() {
    }

    public void pause() {
    }

    public void resume() {
    }

    public void dispose() {
    }

    public void switchToStartScreen() {
        com.badlogic.gdx.Gdx.input.setInputProcessor(new com.badlogic.gdx.InputAdapter());
        com.badlogic.gdx.Gdx.input.a(false);
    }
}
