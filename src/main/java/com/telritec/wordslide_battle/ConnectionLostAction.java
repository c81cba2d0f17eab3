package com.telritec.wordslide_battle;

class ConnectionLostAction implements CompletionListener {
        final MultiplayerMatch match;

        ConnectionLostAction(MultiplayerMatch m) {
            match = m;
        }

        @Override
        public void onComplete() {
            // Used while waiting for seeds; leaves the match through game.showMainMenu.
            match.game.dialogs.showToast("Connection lost", true);
            match.game.showMainMenu();
        }
    }
