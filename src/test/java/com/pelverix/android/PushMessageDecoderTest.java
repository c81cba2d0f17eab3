/*
 * Encrypts a known JSON push payload itself with the key and IV derivation in the class comment,
 * then checks that PushMessageDecoder returns exactly that JSON and that PushMessage and
 * MatchInviteMessage read its fields.
 */
package com.pelverix.android;

import static org.junit.Assert.assertEquals;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Arrays;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

import org.junit.Test;

/** A push payload: AES/CBC, key from the psk's first 32 hex digits, IV the MD5 of the last 8. */
public class PushMessageDecoderTest {
    private static final String PSK = "00112233445566778899aabbccddeeff01234567";

    @Test
    public void decryptsAndDecodesAnInvite() throws Exception {
        String json = "{\"type\":11,\"properties\":{\"matchId\":\"42\"},\"display\":{\"text\":\"Play?\"}}";
        // NoPadding takes whole 16-byte blocks: the 68-byte JSON is padded with 12 spaces to 80
        // bytes, five blocks. The decoded text must equal the JSON without those spaces.
        byte[] plain = Arrays.copyOf(json.getBytes(StandardCharsets.UTF_8), 80);
        Arrays.fill(plain, json.length(), plain.length, (byte) ' ');
        Cipher cipher = Cipher.getInstance("AES/CBC/NoPadding");
        // The last 8 hex digits give 4 bytes; their MD5 digest is 16 bytes, the AES block size
        // that CBC needs as IV.
        byte[] iv = MessageDigest.getInstance("MD5").digest(hex(PSK.substring(32)));
        cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(hex(PSK.substring(0, 32)), "AES"), new IvParameterSpec(iv));

        String decoded = new PushMessageDecoder(PSK).decrypt(cipher.doFinal(plain));
        PushMessage message = PushMessage.fromJson(decoded);

        assertEquals(json, decoded);
        // The match id travels as the string "42" and comes out as the int 42.
        assertEquals(42, new MatchInviteMessage(message).matchId);
        assertEquals("Play?", message.display.get("text"));
    }

    /**
     * Two hex digits per byte, e.g. "ff" becomes (byte) 255, which is -1; an odd trailing digit is
     * dropped.
     */
    private static byte[] hex(String digits) {
        byte[] bytes = new byte[digits.length() / 2];
        for (int i = 0; i < bytes.length; i++) {
            bytes[i] = (byte) Integer.parseInt(digits.substring(2 * i, 2 * i + 2), 16);
        }
        return bytes;
    }
}
