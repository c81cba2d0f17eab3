/*
 * Results stage that calls owner.game.quitDirector() on the Android back key (keycode 4), then
 * passes every key on to Stage.keyDown.
 */
package com.telritec.wordslide_battle;

class MatchResultsStage extends com.badlogic.gdx.scenes.scene2d.Stage {
    final MatchResultsScreen owner;

    MatchResultsStage(MatchResultsScreen g, float width, float height, boolean keepAspectRatio) {
        super(width, height, keepAspectRatio);
        owner = g;
    }

    @Override
    public boolean keyDown(int keycode) {
        // 4 is the Android back key
        if (keycode == 4) {
            owner.game.quitDirector();
        }

        return super.keyDown(keycode);
    }
}
