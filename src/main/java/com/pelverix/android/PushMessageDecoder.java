/*
 * Decrypts push message payloads with AES in CBC mode without padding, using a key and IV both
 * taken from one hex string. The constructor parses the string, hashes part of it into the IV and
 * builds a cipher once so that bad keys fail at construction. Each decrypt call then builds a new
 * cipher from the stored key and IV. Decrypt errors are logged and give null rather than an
 * exception.
 */
package com.pelverix.android;

import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

import javax.crypto.Cipher;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.SecretKey;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * Helper class for decrypting push messages.
 */
final class PushMessageDecoder {

	/* Class Members */
	private final MessageDigest md5Digest;
	/**
	 * AES key made from the first 16 bytes of the hex string.
	 */
	private final SecretKey secretKey;
	private final String key;
	/**
	 * Holds the 16-byte MD5 digest, which matches the AES block size that CBC needs for its IV.
	 */
	private final IvParameterSpec ivSpec;

	/* Public Methods */
	/**
	 * Default constructor. Rethrows the cipher initialization error, if any.
	 * 
	 * @param key The push message cipher key.
	 */
	public PushMessageDecoder(String key) {
		this.key = key;
		this.md5Digest = createMd5Digest();
		// Start with the key.
		final byte[] keyBytes = hexToBytes(this.key, 0, 16);
		final byte[] ivSeed = hexToBytes(this.key, 16, 20);
		// Construct the IV key
		this.md5Digest.reset();
		this.md5Digest.update(ivSeed);
		final byte[] hash = this.md5Digest.digest();

		this.secretKey = new SecretKeySpec(keyBytes, "AES");
		this.ivSpec = new IvParameterSpec(hash);

		// A cipher is built here only to check the key and IV, so a bad key or missing algorithm
		// fails when the object is created and not on the first decrypt.
		final Exception err = validateCipher();
		if (err != null) {
			// sneakyThrow rethrows the checked exception without declaring it; writing "throw" in
			// front only tells the compiler that the constructor ends here.
			throw PushMessageDecoder.<RuntimeException>sneakyThrow(err);
		}
	}

	/**
	 * Decrypt a given message.
	 * 
	 * @param data The message to decrypt.
	 * @return The decrypted message in a {@code String} format.
	 */
	public final String decrypt(byte[] data) {

		// A new cipher for each call, so no state from one doFinal carries into the next message.
		final Cipher cipher = getCipher();
		String result = null;

		try {
			// With NoPadding, input whose length is not a multiple of 16 makes doFinal throw; the
			// catch then logs it and null is returned. The bytes are decoded with the platform
			// default charset.
			result = new String(cipher.doFinal(data));
			// trim strips leading and trailing characters at or below U+0020, which removes
			// zero-byte fill left in the last block.
			result = result.trim();
		} catch (Exception e) {
			Logger.logError("Error while decrypting message! " + e);
		}

		return result;
	}

	/**
	 * Get the class key.
	 * 
	 * @return
	 * 		The class key.
	 */
	public final String getKey() {
		return this.key;
	}

	/* Private Methods */
	private static MessageDigest createMd5Digest() {
		// Stays null when MD5 is unavailable, after the error is logged.
		MessageDigest md5Digest = null;
		try {
			md5Digest = MessageDigest.getInstance("MD5");
		} catch (NoSuchAlgorithmException e) {
			Logger.logError("NPPushMessageDecoder - Failed to initialize MD5.");
		}
		return md5Digest;
	}

	private static byte[] hexToBytes(String hexString, int fromIndex, int toIndex) {
		final byte[] byteArray = new byte[toIndex - fromIndex];
		// j walks two characters per output byte, starting at fromIndex * 2; for fromIndex 16 and
		// toIndex 20 it reads characters 32 to 39 into 4 bytes.
		for (int i = 0, j = (fromIndex << 1); j < (toIndex << 1); i++, j += 2) {
			int lower = Character.digit(hexString.charAt(j), 16);
			int higher = Character.digit(hexString.charAt(j + 1), 16);
			byteArray[i] = (byte) ((lower << 4) + higher);
		}

		return byteArray;
	}

	private Cipher createCipher() throws InvalidAlgorithmParameterException, InvalidKeyException, NoSuchAlgorithmException, NoSuchPaddingException {
		final Cipher cipher = Cipher.getInstance("AES/CBC/NoPadding");
		cipher.init(Cipher.DECRYPT_MODE, secretKey, ivSpec);
		return cipher;
	}

	private Exception validateCipher() {
		Exception err = null;
		try {
			createCipher();
		} catch (InvalidKeyException e) {
			Logger.logError("Push Key is invalid!");
			err = e;
		} catch (NoSuchAlgorithmException e) {
			Logger.logError("Failed to init cipher!");
			err = e;
		} catch (NoSuchPaddingException e) {
			Logger.logError("Failed to init cipher!");
			err = e;
		} catch (InvalidAlgorithmParameterException e) {
			Logger.logError("Push Key IV is invalid!");
			err = e;
		}
		return err;
	}

	/**
	 * The constructor already built a cipher with the same settings, so these exceptions are not
	 * expected here; the asserts only fire when assertions are enabled.
	 */
	private Cipher getCipher() {
		try {
			return createCipher();
		} catch (InvalidKeyException e) {
			assert false : "Should be checked in Ctor";
		} catch (NoSuchAlgorithmException e) {
			assert false : "Should be checked in Ctor";
		} catch (NoSuchPaddingException e) {
			assert false : "Should be checked in Ctor";
		} catch (InvalidAlgorithmParameterException e) {
			assert false : "Should be checked in Ctor";
		}

		assert false : "This line should not be reached!";
		return null;
	}

	// Rethrows the given exception without declaring it.
	@SuppressWarnings("unchecked")
	private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
		throw (T) thrown;
	}
}
