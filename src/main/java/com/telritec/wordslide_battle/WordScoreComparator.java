/*
 * Orders entries by score, highest first, and breaks ties with String.compareTo. Example: scores
 * 12 and 8 give 8 - 12 = -4, so 12 sorts first.
 */
package com.telritec.wordslide_battle;

import java.util.Comparator;

class WordScoreComparator implements Comparator<WordEntry> {
    @Override
    public int compare(WordEntry lhs, WordEntry rhs) {
        int result = rhs.score - lhs.score;
        if (result == 0){
            return lhs.word.compareTo(rhs.word);
        }
        else{
            return result;
        }
    }
}
