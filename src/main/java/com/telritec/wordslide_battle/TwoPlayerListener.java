package com.telritec.wordslide_battle;

class TwoPlayerListener extends com.badlogic.gdx.scenes.scene2d.utils.ClickListener {
    final MainMenuScreen owner;

    TwoPlayerListener(MainMenuScreen c) {
        owner = c;
    }

    @Override
    public void clicked(com.badlogic.gdx.scenes.scene2d.InputEvent event, float x, float y) {
        if (Settings.soundFxOn) {
            GameAssets.getClick2Sound().play(1);
        }
        // A new TwoPlayerMatch is built on every click; none is reused.
        owner.game.setDirector(new TwoPlayerMatch(owner.game));
    }
}
