/*
 * Scores each word, sums the scores and sorts the entries by score, highest first, ties
 * alphabetical. It builds a scene2d table with a word-count header and one label per word,
 * highlighting words that appear in foundWords. The table and the total are returned together in a
 * WordListResult.
 */
package com.telritec.wordslide_battle;

import com.badlogic.gdx.graphics.g2d.BitmapFont;

import java.util.ArrayList;
import java.util.Collections;

public class WordListBuilder {
    /**
     * One scorer is shared by every call.
     */
    private static WordScorer scorer = new WordScorer();

    public static WordListResult buildSummary(ArrayList<String> words, ArrayList<String> foundWords){
        BitmapFont arial48Font = GameAssets.getArial48Font();
        // Found words are drawn in light blue, all others in pale yellow, both with the same font.
        com.badlogic.gdx.scenes.scene2d.ui.Label.LabelStyle highLightedText = new com.badlogic.gdx.scenes.scene2d.ui.Label.LabelStyle(arial48Font, new com.badlogic.gdx.graphics.Color(0.4f, 0.4f, 1f, 1f));
        com.badlogic.gdx.scenes.scene2d.ui.Label.LabelStyle normalText = new com.badlogic.gdx.scenes.scene2d.ui.Label.LabelStyle(arial48Font, new com.badlogic.gdx.graphics.Color(1f, 1f, .58f, 1f));
        com.badlogic.gdx.scenes.scene2d.ui.Table wordList = new com.badlogic.gdx.scenes.scene2d.ui.Table();

        // Duplicates in words are counted, scored and listed once per occurrence.
        int numWords = words.size();

        int totalScore = 0;

        ArrayList<WordEntry> wordEntries = new ArrayList<WordEntry>(numWords);
        for (int i = 0; i < numWords; i++){
            String word = words.get(i);
            int wordScore = scorer.scoreWord(word);
            wordEntries.add(new WordEntry(word, wordScore));
            // The total is summed before sorting; sorting does not change it.
            totalScore += wordScore;
        }

        // Example: entries (cat, 5), (zebra, 9) and (ant, 5) are listed as zebra, ant, cat.
        Collections.sort(wordEntries, new WordScoreComparator());

        com.badlogic.gdx.scenes.scene2d.ui.Label label = new com.badlogic.gdx.scenes.scene2d.ui.Label(numWords + " words:", normalText);
        wordList.add(label).padBottom(20f);
        wordList.row();

        for (int i = 0; i < numWords; i++){
            WordEntry wordEntry = wordEntries.get(i);
            com.badlogic.gdx.scenes.scene2d.ui.Label.LabelStyle style;
            // With a null foundWords every word uses the normal style.
            if (foundWords == null){
                style = normalText;
            }
            else if (foundWords.contains(wordEntry.word)){
                style = highLightedText;
            }
            else{
                style = normalText;
            }
            // Each row reads like "zebra (9)".
            com.badlogic.gdx.scenes.scene2d.ui.Label labelText = new com.badlogic.gdx.scenes.scene2d.ui.Label(wordEntry.word + " (" + wordEntry.score + ")", style);
            wordList.add(labelText).spaceBottom(0f);
            wordList.row();
        }

        return new WordListResult(wordList, totalScore);
    }
}
