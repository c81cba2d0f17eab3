/*
 * Holds the game settings received from the server and the locally chosen name and avatar, loading
 * them from the "NPPrefrences" shared preferences when constructed and writing each change
 * straight back. Every setter updates its field and commits that one key, so the in-memory value
 * and the stored one stay in step. Only the PSK is stored encrypted, using a password-based cipher
 * whose key comes from a fixed string plus the app version and package name.
 */
package com.pelverix.android;

import android.content.SharedPreferences;

import javax.crypto.Cipher;
import javax.crypto.SecretKey;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.PBEKeySpec;
import javax.crypto.spec.PBEParameterSpec;

final class GameSettings {
	private String cookies = null;
	/**
	 * -999 is the value used when no game id has been stored, and the constructor reads with the
	 * same default.
	 */
	private int gameId = -999;
	private String psk = null;
	private int pskAiLevel = 50;
	private String name = null;
	private String avatarUrl = null;
	
	public GameSettings() {
		SharedPreferences prefs = GameSettings.preferences();
		
		cookies = prefs.getString("npCookies", null);
		gameId = prefs.getInt("npGameId", -999);
		
		// A missing key and a value that fails to decrypt both leave psk null.
		psk = this.decrypt(prefs.getString("npPSK", null));
		
		pskAiLevel = prefs.getInt("npPSKAI", 50);
		name = prefs.getString("npName", null);
		avatarUrl = prefs.getString("npAvatarUrl", null);
	}
	 
	public String getCookies(){
		return this.cookies;
	}
	
	public void setCookies(final String cookies) {
		this.cookies = cookies;
		// commit writes synchronously on the calling thread, so each setter blocks until its key
		// is on disk.
		preferences().edit().putString("npCookies", cookies).commit();
	}
	
	public void setGameId(final int gameId) {
		this.gameId = gameId;
		preferences().edit().putInt("npGameId", gameId).commit();
	}
	
	public int getGameId() {
		return this.gameId;
	}
	
	public void setPsk(final String psk) {
		this.psk = psk;
		// If encryption throws, null is written while the field keeps the plain value, so the
		// stored copy differs from the field until the next successful set.
		preferences().edit().putString("npPSK", encrypt(this.psk)).commit();
	}
	
	public void setPskAiLevel(final int pskAiLevel) {
		this.pskAiLevel = pskAiLevel;
		preferences().edit().putInt("npPSKAI", this.pskAiLevel).commit();
	}
	
	public String getPsk() {
		return this.psk;
	}
	
	public void setName(final String name) {
		this.name = name;
		preferences().edit().putString("npName", this.name).commit();
	}
	
	public int getPskAiLevel() {
		return this.pskAiLevel;
	}
	
	public void setAvatarUrl(final String avatarUrl) {
		this.avatarUrl = avatarUrl;
		preferences().edit().putString("npAvatarUrl", this.avatarUrl).commit();
	}
	
	public String getName() {
		return this.name;
	}
	
	public String getAvatarUrl() {
		return this.avatarUrl;
	}
	
	private static SharedPreferences preferences() {
		// Mode 0 is Context.MODE_PRIVATE. UserAccount keeps its encrypted identity in the same
		// preferences file.
		return Nextpeer.getInstance().getContext().getSharedPreferences("NPPrefrences", 0);
	}
	
	/**
	 * Null passes through as null. Otherwise the UTF-8 bytes are encrypted with PBEWithMD5AndDES,
	 * using AppInfo's salt and 20 iterations, and returned as Base64 without line breaks. Any
	 * exception gives null.
	 */
	private static String encrypt(final String value) {
		if (value == null) {
			return null;
		}
		
		try {
			AppInfo appInfo = AppInfo.getInstance();
			
			byte[] input = null;
			if ( value != null ) {
				input = value.getBytes("utf-8");
			} else {
				input = new byte[0];
			}
		
			String secret = "SESSION_SECRET_PLACEHOLDER" + appInfo.getAppVersion() + appInfo.getPackageName();
			SecretKey key = SecretKeyFactory.getInstance("PBEWithMD5AndDES").generateSecret(new PBEKeySpec(secret.toCharArray()));
			Cipher pbeCipher = Cipher.getInstance("PBEWithMD5AndDES");
			pbeCipher.init(Cipher.ENCRYPT_MODE, key, new PBEParameterSpec(appInfo.getSalt().getBytes("utf-8"), 20));
			
			byte[] encrypted = pbeCipher.doFinal(input);
			
			return new String(android.util.Base64.encode(encrypted, android.util.Base64.NO_WRAP), "utf-8");
		} catch (Exception e) {
			return null;
		}
	}
	
	/**
	 * Reverses encrypt. Base64.DEFAULT decoding also accepts the unwrapped output. Because the key
	 * is rebuilt from the current app version and package name, a value stored under different
	 * ones will not decrypt to the original. Any exception gives null.
	 */
	private static String decrypt(final String value) {
		if (value == null) {
			return null;
		}
		
		try {
			AppInfo appInfo = AppInfo.getInstance();
			
			byte[] input = null;
			if ( value != null ) {
				input = android.util.Base64.decode(value, android.util.Base64.DEFAULT);
			} else {
				input = new byte[0];
			}
		
			String secret = "SESSION_SECRET_PLACEHOLDER" + appInfo.getAppVersion() + appInfo.getPackageName();
			SecretKey key = SecretKeyFactory.getInstance("PBEWithMD5AndDES").generateSecret(new PBEKeySpec(secret.toCharArray()));
			Cipher pbeCipher = Cipher.getInstance("PBEWithMD5AndDES");
			pbeCipher.init(Cipher.DECRYPT_MODE, key, new PBEParameterSpec(appInfo.getSalt().getBytes("utf-8"), 20));
			
			byte[] plainText = pbeCipher.doFinal(input);
			
			return new String(plainText, "utf-8");
		} catch (Exception e) {
			return null;
		}
	}
}
