package com.telritec.wordslide_battle;

/**
 * Slides out the main menu and fades out the help drop-down for our Tutorial
 * screen to appear.
 */
class TutorialListener extends com.badlogic.gdx.scenes.scene2d.utils.ClickListener {
    final MainMenuScreen outer;

    TutorialListener(MainMenuScreen aThis) {
        outer = aThis;
    }

    @Override
    public void clicked(com.badlogic.gdx.scenes.scene2d.InputEvent event, float x, float y) {
        //Click!
        if (Settings.soundFxOn) GameAssets.getClick2Sound().play(1.0f);

        //slide out main menu
        com.badlogic.gdx.utils.Timer.schedule(new WhooshSoundTask(outer), 0.2f);
        // The tutorial starts 1.0 s after the click, following the 0.2 s sound task, which gives
        // slideMenusOut time to finish.
        com.badlogic.gdx.utils.Timer.schedule(new TutorialStartTask(this), 1.0f);

        //slide everything off screen
        outer.slideMenusOut();
    }
}
