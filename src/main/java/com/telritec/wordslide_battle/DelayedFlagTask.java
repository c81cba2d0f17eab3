package com.telritec.wordslide_battle;

class DelayedFlagTask extends com.badlogic.gdx.utils.Timer.Task {
        final TutorialScreen owner;

        DelayedFlagTask(TutorialScreen o) {
            owner = o;
        }

        /**
         * Calls continueButton.setVisible(true), after the pop sound, which plays only when effects are on.
         */
        public void run() {
            if (Settings.soundFxOn) GameAssets.getPopSound().play(1.0f);
            owner.continueButton.setVisible(true);
        }
    }
