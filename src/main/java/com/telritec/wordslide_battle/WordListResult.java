/*
 * Carries the built word table and the summed score of all words back from
 * WordListBuilder.buildSummary.
 */
package com.telritec.wordslide_battle;

public class WordListResult {
    com.badlogic.gdx.scenes.scene2d.ui.Table table;
    int totalScore;

    public WordListResult(com.badlogic.gdx.scenes.scene2d.ui.Table table, int totalScore) {
        this.table = table;
        this.totalScore = totalScore;
    }
}
