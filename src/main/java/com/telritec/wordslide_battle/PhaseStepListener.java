package com.telritec.wordslide_battle;

/**
 * Each call plays the click sound when effects are on, then runs the step that follows owner.phase;
 * ALL_DONE leaves for the main menu.
 */
class PhaseStepListener extends com.badlogic.gdx.scenes.scene2d.utils.ClickListener {
        final TutorialScreen owner;

        PhaseStepListener(TutorialScreen o) {
            owner = o;
        }

        @Override
        public void clicked(com.badlogic.gdx.scenes.scene2d.InputEvent event, float x, float y) {
            if (Settings.soundFxOn) GameAssets.getClick2Sound().play(1.0f);
            switch (owner.phase) {
                case FORMING_SPAN:
                    owner.showSpinStep();
                    break;
                case FORMING_SPIN:
                    owner.showPinsStep();
                    break;
                case FORMING_PINS:
                    owner.showDoneStep();
                    break;
                case ALL_DONE:
                    owner.game.setScreen(owner.game.getMenuScreen());
                    break;
            }
        }
    }
