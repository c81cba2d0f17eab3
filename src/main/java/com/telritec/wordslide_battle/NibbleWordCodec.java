package com.telritec.wordslide_battle;

import java.util.ArrayList;

/**
 * Used on the Nextpeer platform to compress words into a nibble-sized code.
 */
public class NibbleWordCodec {

    /**
     * Each letter is a 4-bit index into alphabet and 0x0F ends a word, packed high half first.
     * With chars a, b, c, "cab" becomes 2, 0, 1, F, giving bytes 0x20 0x1F.
     */
    private final int maxBytes;
    private byte[] buffer;
    private int nibbleCount; // current buffer end offset
    private final char[] alphabet;
    private final int[] letterIndices;

    /**
     * A codec suitable for encoding a set of words up to a given length.
     *
     * @param size  the maximum allowed length of the encoded message in bytes.
     * @param chars an array of characters used to decode the given code. The first character
     *              maps to the value 0, second maps to value 1, and so on. A nibble 0 represents
     *              the character at chars[0]
     */
    public NibbleWordCodec(int size, char[] chars) {
        maxBytes = size;
        alphabet = chars;
        buffer = new byte[maxBytes];

        // get the letter index
        letterIndices = new int[26];
        // chars must be lowercase a..z. A repeated letter maps to its last index, and letters not
        // in chars stay 0, so they encode as chars[0].
        for (byte i = 0; i < chars.length; i++) {
            letterIndices[chars[i] - 'a'] = i;
        }
    }

    // append nibble
    private void writeNibble(int nibble) {
        // An even count overwrites the byte, clearing leftovers from an earlier encode; the nibble
        // must be 0..15.
        int bufIndex = nibbleCount / 2;
        if (nibbleCount % 2 == 0) {
            // even - put starting at high nibble
            buffer[bufIndex] = (byte) (nibble << 4);
        } else {
            // odd - put starting at low nibble
            buffer[bufIndex] |= (byte) nibble;
        }

        nibbleCount++;
    }

    /**
     * Decode the word list. The first byte is a control character such as the message type.
     *
     * @param buffer array of bytes containing the compressed words.
     * @return an ArrayList of the decompressed words.
     */
    public ArrayList<String> decodeWords(byte[] buffer) {
        ArrayList<String> wordList = new ArrayList<String>();
        StringBuilder builder = new StringBuilder(alphabet.length);
        // Starts at 1 to skip the message type byte. Text with no closing 0x0F is never added to
        // the list.
        for (int i = 1; i < buffer.length; i++) {
            // high nibble must be processed first
            byte b = buffer[i];
            byte highNibble = (byte) ((b >>> 4) & 0x000F);
            if (highNibble == 0x0F) {
                // this word is finished
                wordList.add(builder.toString());
                builder.setLength(0);

            } else if (highNibble < alphabet.length) {
                // add character to the word
                builder.append(alphabet[highNibble]);
            }
            // process low nibble
            byte lowNibble = (byte) (b & 0x000F);
            // A low 0x0F right after a high one is skipped, so 0xFF gives one word, not an empty
            // one. Values at or above alphabet.length are dropped.
            if (lowNibble == 0x0F && highNibble != 0x0F) {
                // this word is finished
                wordList.add(builder.toString());
                builder.setLength(0);

            } else if (lowNibble < alphabet.length) {
                // add character to the word
                builder.append(alphabet[lowNibble]);
            }
        }

        return wordList;
    }

    /**
     * Encode the word list.
     *
     * @param list        The ArrayList of words to be compressed and encoded.
     * @param messageType The first byte of the returned byte array.
     * @return The compressed byte array.
     */
    public byte[] encodeWords(ArrayList<String> list, byte messageType) {
        // nibble encoded the words
        nibbleCount = 0;
        int numWords = list.size(); // number of words

        for (int i = 0; i < numWords; i++) {
            String word = list.get(i);

            // make sure that word plus delimiter will fit
            int wordSize = word.length();
            // Only letters are counted: with nibbleCount 10 and a 5-letter word, 15 / 2 = 7 <
            // maxBytes passes. A word that fails is skipped whole, and shorter words after it may
            // still be written.
            if ((nibbleCount + wordSize) / 2 < maxBytes) {
                // write nibble per letter plus nibble delimiter
                for (int j = 0; j < wordSize; j++) {
                    char letter = word.charAt(j);
                    // A letter outside a..z gives an index outside letterIndices and throws
                    // ArrayIndexOutOfBoundsException.
                    writeNibble(letterIndices[letter - 'a']);
                }
                writeNibble(0x0F);
            }
        }
        // Rounds up to whole bytes: 7 nibbles give 4 bytes, with the last low half left 0.
        int messageLength = (nibbleCount + 1) / 2;
        byte[] result = new byte[messageLength + 1];
        result[0] = messageType; // first byte is the messages type.
        System.arraycopy(buffer, 0, result, 1, messageLength);
        return result;
    }

}
