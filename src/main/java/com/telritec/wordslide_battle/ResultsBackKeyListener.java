package com.telritec.wordslide_battle;

class ResultsBackKeyListener extends com.badlogic.gdx.scenes.scene2d.Stage {
    final MatchResultsScreen owner;

    ResultsBackKeyListener(MatchResultsScreen g, float v, float v1, boolean fitViewport) {
        super(v, v1, fitViewport);
        owner = g;
    }

    @Override
    public boolean keyDown(int keycode) {
        // 4 is the Android back key
        if (keycode == 4) {
            // Back quits the director, and the key still reaches the superclass afterwards.
            owner.game.quitDirector();
        }

        return super.keyDown(keycode);
    }
}
