/*
 * Switches to the match results screen; MultiplayerMatch passes it to showInterstitial in round 3.
 */
package com.telritec.wordslide_battle;

class ShowMatchResultsTask extends MainThreadAction {
        final MultiplayerMatch match;

        ShowMatchResultsTask(MultiplayerMatch m) {
            match = m;
        }

        @Override
        public void execute() {
            match.game.setDirector(match.matchResults);
        }
    }
