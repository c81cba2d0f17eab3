package com.telritec.wordslide_battle;

import com.badlogic.gdx.Gdx;

/**
 * Reads the word list away from the render loop and signals the splash screen when done.
 */
class WordListLoadTask implements Runnable {
    final SplashScreen screen;

    WordListLoadTask(SplashScreen splashScreen) {
        screen = splashScreen;
    }

    @Override
    public void run() {
        WordListLoader loader = new WordListLoader();
        GameAssets.wordList = loader.readLines(Gdx.files.internal("data/wordlist.txt"));
        // Set only after wordList is assigned, so the splash never proceeds without the list.
        screen.wordListLoaded = true;

        if(screen.game.dialogs.isPlatformFeatureEnabled()){
            TournamentManager.getTournaments().setTournamentsCallback(screen.game);
        }
    }
}
