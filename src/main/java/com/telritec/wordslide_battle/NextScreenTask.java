package com.telritec.wordslide_battle;

class NextScreenTask extends com.badlogic.gdx.utils.Timer.Task {
        final SlideOutListener screen;

        NextScreenTask(SlideOutListener s) {
            screen = s;
        }

        /**
         * Reaches the game through screen.owner and always opens the main menu.
         */
        @Override
        public void run() {
            screen.owner.game.setScreen(screen.owner.game.getMenuScreen());
        }
    }
