package com.telritec.wordslide_battle;

class MatchContinueListener extends com.badlogic.gdx.scenes.scene2d.utils.ClickListener {
    final MatchResultsScreen owner;

    MatchContinueListener(MatchResultsScreen c) {
        owner = c;
    }

    @Override
    public void clicked(com.badlogic.gdx.scenes.scene2d.InputEvent event, float x, float y) {
        // In test mode, a click replays the banner action on winnerBanner instead of advancing. winnerBanner is
        // set only on the final round. The replay leaves out ResultsSoundTask, so the applause is
        // not repeated.
        if (GameAssets.testMode) {
            owner.particleEffect.start();
            owner.winnerBanner.setScale(0);
            owner.winnerBanner.addAction(
                    com.badlogic.gdx.scenes.scene2d.actions.Actions.repeat(2,
                            com.badlogic.gdx.scenes.scene2d.actions.Actions.sequence(
                                    com.badlogic.gdx.scenes.scene2d.actions.Actions.rotateBy(1440, 0.5f),
                                    com.badlogic.gdx.scenes.scene2d.actions.Actions.scaleTo(1, 1, 0.5f)
                            )
                    )
            );
        } else {
            if (Settings.soundFxOn) {
                GameAssets.getClick2Sound().play(1);
            }
            owner.game.updateDirector();
        }
    }
}
