/*
 * Confirmed quit after the opponent left: leaves the room through the platform, then shows the
 * main menu.
 */
package com.telritec.wordslide_battle;

class QuitMatchTask extends MainThreadAction {
        final MultiplayerMatch match;

        QuitMatchTask(MultiplayerMatch m) {
            match = m;
        }

        @Override
        public void execute() {
            match.game.platform.leaveRoom();
            match.game.showMainMenu();
        }
    }
