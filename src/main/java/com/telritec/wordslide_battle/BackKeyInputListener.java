package com.telritec.wordslide_battle;

class BackKeyInputListener extends com.badlogic.gdx.scenes.scene2d.Stage {
    final MainMenuScreen owner;

    BackKeyInputListener(MainMenuScreen g, float v, float v1, boolean fitViewport) {
        super(v, v1, fitViewport);
        owner = g;
    }

    @Override
    public boolean keyDown(int keycode) {
        // 4 is the Android back key
        if (keycode == 4) {
            // Back goes to previousMenu only when one exists and the play menu is not the current
            // menu. Every key, back included, still reaches the superclass.
            if (owner.previousMenu != null && owner.currentMenu != owner.playMenu) {
                owner.switchMenu(owner.previousMenu, owner.playMenu);
            } else {
                com.badlogic.gdx.Gdx.app.exit();
            }
        }

        return super.keyDown(keycode);
    }
}
