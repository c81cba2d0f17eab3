/*
 * Checks that NibbleWordCodec turns a word list into a byte packet led by a caller-given first
 * byte and back again, and that two WordGenerators fed Randoms with equal seeds produce equal
 * boards of lowercase letters.
 */
package com.telritec.wordslide_battle;

import static org.junit.Assert.*;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Random;
import org.junit.Test;

/** The word packets both players exchange, and the boards both derive from one seed. */
public class WordCodecTest {

    private static ArrayList<String> words(String... w) {
        return new ArrayList<String>(Arrays.asList(w));
    }

    @Test
    public void wordsSurviveTheRoundTripOnABoardsLetters() {
        // A 12-letter board from seed 42, cut into words of 4, 3 and 5 letters so that together
        // they use every letter of the board once.
        char[] board = new WordGenerator().generateWord(12, new Random(42));
        String a = new String(board, 0, 4), b = new String(board, 4, 3), c = new String(board, 7, 5);
        NibbleWordCodec codec = new NibbleWordCodec(1400, board);
        byte[] packet = codec.encodeWords(words(a, b, c), (byte) 'W');
        assertEquals('W', packet[0]);
        // A second codec built on the same board decodes the packet, so decoding needs only the
        // board and the size limit, not the encoding codec's state.
        assertEquals(words(a, b, c), new NibbleWordCodec(1400, board).decodeWords(packet));
    }

    @Test
    public void packsTwoLettersABytePlusAnEndMark() {
        NibbleWordCodec codec = new NibbleWordCodec(10, "abc".toCharArray());
        // Traced with board "abc": c is 2 and a is 0, giving 0x20; b is 1 and 0xF is the end mark,
        // giving 0x1F. Letters are board indices, high nibble first, after the leading byte 1.
        assertArrayEquals(new byte[] {1, 0x20, 0x1F}, codec.encodeWords(words("cab"), (byte) 1));
        // each end mark closes a word
        assertEquals(words("cab", "b"), codec.decodeWords(new byte[] {1, 0x20, 0x1F, 0x1F}));
    }

    @Test
    public void aWordThatDoesNotFitIsSkippedAndShorterOnesFollow() {
        // With a limit of 3, the eight-letter word is dropped while the one-letter word after it
        // is still packed.
        NibbleWordCodec codec = new NibbleWordCodec(3, "abcd".toCharArray());
        byte[] packet = codec.encodeWords(words("ab", "abcdabcd", "c"), (byte) 0);
        assertEquals(words("ab", "c"), codec.decodeWords(packet));
    }

    @Test
    public void oneSeedGivesBothPlayersTheSameBoards() {
        // Both sums are 18, so the two Randoms start alike whichever order the two numbers are
        // added in.
        Random mine = new Random(7 + 11), theirs = new Random(11 + 7);
        WordGenerator g1 = new WordGenerator(), g2 = new WordGenerator();
        for (int round = 0; round < 3; round++) {
            char[] board = g1.generateWord(12, mine);
            assertArrayEquals(board, g2.generateWord(12, theirs));
            int[] counts = new int[26];
            for (char ch : board) {
                assertTrue(ch >= 'a' && ch <= 'z');
                // Each board may hold no letter more than three times.
                assertTrue("at most 3 of a letter: " + new String(board), ++counts[ch - 'a'] <= 3);
            }
        }
    }
}
