package com.telritec.wordslide_battle;

/**
 * Scores a word by its length: longer words are worth much more, and 7 letters or more reach
 * the 350 points that BattleScreen praises.
 */
public class WordScorer {
    private static final int[] POINTS = {0, 0, 10, 30, 60, 100, 200, 350, 500};

    public int scoreWord(String word) {
        int len = word.length();
        return len < POINTS.length ? POINTS[len] : 500 + 200 * (len - 8);
    }
}
