package com.telritec.wordslide_battle;

class AboutStage extends com.badlogic.gdx.scenes.scene2d.Stage {
        final AboutScreen screen;

        AboutStage(AboutScreen screen, float width, float height, boolean keepAspectRatio) {
            super(width, height, keepAspectRatio);
            this.screen = screen;
        }

        @Override
        public boolean keyDown(int keycode) {
            // back key
            if (keycode == 4) {
                // Back switches to the main menu; super.keyDown still runs for every key, back
                // included.
                screen.game.setDirector(screen.game.getMenuScreen());
            }
            return super.keyDown(keycode);
        }
    }
