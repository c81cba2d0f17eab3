/*
 * Generates a shuffled set of random letters: a run of vowels followed by consonants, each drawn
 * from a cumulative weight table and capped at three uses per word. Sometimes a q, a u and one
 * more vowel are placed first. letterCounts is shared by the fillLetters calls of one generateWord
 * call and cleared at its start.
 */
package com.telritec.wordslide_battle;

import java.util.Arrays;
import java.util.Random;

public class WordGenerator {
    private static final char[] CONSONANTS = "bcdfghjklmnprstvwxyz".toCharArray();
    /**
     * Cumulative and ascending, ending at 1.0, one entry per consonant in the same order, as the
     * binary search in pickWeightedIndex needs.
     */
    private static final double[] CONSONANT_WEIGHTS = {
        0.04,
        0.086883293,
        0.14864224,
        0.189923144,
        0.229923144,
        0.276223144,
        0.296520374,
        0.331520374,
        0.390973645,
        0.445973645,
        0.532973677,
        0.577973677,
        0.657267897,
        0.740000406,
        0.85033024,
        0.878970376,
        0.921586145,
        0.941853037,
        0.980565338,
        1.0,
    };
    private static final char[] VOWELS = "aeiou".toCharArray();

    private static final double[] VOWEL_WEIGHTS = {
        0.209567553,
        0.498503101,
        0.687056333,
        0.885075632,
        1.0,
    };
    private final int[] letterCounts = new int[26];
    private final int maxRepeats;

    public WordGenerator(){
        maxRepeats = 3;
    }

    /**
     * binarySearch returns -(insertion point)-1 on a miss, which the next steps turn into the
     * insertion point, the first entry above the needle; needle 0.3 in VOWEL_WEIGHTS yields 1,
     * which is 'e'.
     */
    private int pickWeightedIndex(double[] weights, Random random){
        double needle = random.nextDouble();
        int index = Arrays.binarySearch(weights, needle);
        if(index < 0){
            index++;
            index *= -1;
        }
        return index;
    }

    private void shuffle(char[] letters, Random random){
        for(int i=letters.length; i>0; i--){
            int index = random.nextInt(letters.length);
            char n = letters[i-1];
            letters[i-1] = letters[index];
            letters[index] = n;
        }
    }

    public void fillLetters(
            char[] letters,
            int first,
            int limit,
            Random random,
            char[] characters,
            double[] weights,
            int maxRepeats
    )
    {
        final int length = characters.length;
        for(int i=first; i<limit; i++){
            int randomIndex = pickWeightedIndex(weights, random);
            char vowel = characters[randomIndex];
            // Don't allow too many of the same letters
            while(letterCounts[vowel - 'a'] >= maxRepeats){
                randomIndex += 1;
                if(randomIndex >= length){
                    randomIndex = 0;
                }
                vowel = characters[randomIndex];
            }
            letterCounts[vowel-'a']++;
            letters[i] = vowel;
        }
    }

    public char[] generateWord(int wordLength, Random random){

        int vowels = 3;
        if(wordLength > 6){
            vowels = 6;
        }
        Arrays.fill(letterCounts, 0);
        char[] letters = new char[wordLength];
        // splitPoint is 2 or 3 for words up to 6 letters and 2 to 6 for longer ones; positions
        // below it get vowels.
        int splitPoint = 2 + random.nextInt(1 + (vowels-2));
        float chanceQ = 0.08f;
        if(wordLength > 6){
            chanceQ = 0.16f;
        }
        int consonantOffset = 0;
        int consonantStart = splitPoint;
        // Sometimes place a 'q' together with a 'u' and another vowel
        if(random.nextFloat() < chanceQ){
            // The q sits at splitPoint, so the vowel fill then starts at 2 and the consonant fill
            // starts after the q; this needs wordLength above splitPoint.
            letters[splitPoint] = 'q';
            letterCounts['q' - 'a']++;
            consonantOffset = 2;
            consonantStart = splitPoint + 1;
            letters[0] = 'u';
            letterCounts['u' - 'a']++;
            String userVowels = "aeio";
            char vowel = userVowels.charAt(random.nextInt(userVowels.length()));
            letters[1] = vowel;
            letterCounts[vowel-'a']++;
        }

        fillLetters(letters, consonantOffset, splitPoint, random, VOWELS, VOWEL_WEIGHTS, 3);
        fillLetters(letters, consonantStart, letters.length, random, CONSONANTS, CONSONANT_WEIGHTS, 3);
        shuffle(letters, random);
        return letters;
    }
}
