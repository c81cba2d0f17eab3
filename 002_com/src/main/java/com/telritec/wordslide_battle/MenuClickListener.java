package com.telritec.wordslide_battle;

class MenuClickListener extends com.badlogic.gdx.scenes.scene2d.utils.ClickListener {
    final MainMenuScreen owner;

    MenuClickListener(MainMenuScreen c) {
        owner = c;
    }

    @Override
    public void clicked(com.badlogic.gdx.scenes.scene2d.InputEvent event, float x, float y) {
        if (Settings.soundFxOn) {
            GameAssets.getClick2Sound().a(1);
        }
        // A new BattleScreen2 is built on every click; none is reused.
        owner.game.setDirector(new BattleScreen2(owner.game));
    }
}
