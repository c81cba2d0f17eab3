package com.telritec.wordslide_battle;

class SoundToggleListener extends com.badlogic.gdx.scenes.scene2d.utils.ClickListener {
    final MainMenuScreen outer;
    private final com.badlogic.gdx.scenes.scene2d.ui.ImageButton speakerButton;

    SoundToggleListener(MainMenuScreen aThis, com.badlogic.gdx.scenes.scene2d.ui.ImageButton speakerButton) {
        outer = aThis;
        this.speakerButton = speakerButton;
    }

    @Override
    public void clicked(com.badlogic.gdx.scenes.scene2d.InputEvent event, float x, float y) {
        //toggle sound off and on
        Settings.soundFxOn = !Settings.soundFxOn;
        // The flag flips before the click, so the click sound plays only when sound is being
        // turned on.
        Settings.save();

        //Click!
        if (Settings.soundFxOn) GameAssets.getClick2Sound().play(1.0f);
        //toggle the unmute button on and off by adjusting its opacity
        float alpha = Settings.soundFxOn ? 1f : 0.5f;
        // Uses the same 1 and 0.5 alpha values that buildTopBar uses for the initial state.
        speakerButton.setColor(1, 1, 1, alpha);
    }
}
