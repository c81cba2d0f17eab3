/*
 * Main menu stage that maps the back key to going back one menu or exiting the app.
 */
package com.telritec.wordslide_battle;

class MainMenuStage extends com.badlogic.gdx.scenes.scene2d.Stage {
    final MainMenuScreen owner;

    MainMenuStage(MainMenuScreen g, float width, float height, boolean keepAspectRatio) {
        super(width, height, keepAspectRatio);
        owner = g;
    }

    @Override
    public boolean keyDown(int keycode) {
        // 4 is the Android back key
        if (keycode == 4) {
            // Backs out to the play menu from a submenu; at the play menu, or with no previous
            // menu, the app exits.
            if (owner.previousMenu != null && owner.currentMenu != owner.playMenu) {
                owner.switchMenu(owner.previousMenu, owner.playMenu);
            } else {
                com.badlogic.gdx.Gdx.app.exit();
            }
        }

        // Every key, including back, still reaches Stage.keyDown.
        return super.keyDown(keycode);
    }
}
