package com.telritec.wordslide_battle;

class BackKeyDialog extends com.badlogic.gdx.scenes.scene2d.Stage {
        final AboutScreen screen;

        BackKeyDialog(AboutScreen screen, float w, float h, boolean modal) {
            super(w, h, modal);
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
