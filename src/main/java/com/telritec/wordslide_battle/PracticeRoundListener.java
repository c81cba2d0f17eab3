package com.telritec.wordslide_battle;

class PracticeRoundListener extends com.badlogic.gdx.scenes.scene2d.utils.ClickListener {
    final MainMenuScreen owner;

    PracticeRoundListener(MainMenuScreen c) {
        owner = c;
    }

    @Override
    public void clicked(com.badlogic.gdx.scenes.scene2d.InputEvent event, float x, float y) {
        if (Settings.soundFxOn) {
            GameAssets.getClick2Sound().play(1);
        }
        // GameAssets.testMode picks the next director: TurnController when set, otherwise
        // PracticeRound. Each click builds a new instance.
        if (GameAssets.testMode) {
            owner.game.setDirector(new TurnController(owner.game));
        } else {
            owner.game.setDirector(new PracticeRound(owner.game));
        }
    }
}
