/*
 * Pairs a word with its score so WordScoreComparator can sort the summary list.
 */
package com.telritec.wordslide_battle;

class WordEntry {
    String word;
    int score;

    public WordEntry(String word, int score) {
        this.word = word;
        this.score = score;
    }
}
