/*
 * Confirmed quit while the opponent is still present: leaves the match through the platform, then
 * shows the main menu.
 */
package com.telritec.wordslide_battle;

class ForfeitMatchTask extends MainThreadAction {
        final MultiplayerMatch match;

        ForfeitMatchTask(MultiplayerMatch m) {
            match = m;
        }

        @Override
        public void execute() {
            match.game.platform.leaveMatch();
            match.game.showMainMenu();
        }
    }
