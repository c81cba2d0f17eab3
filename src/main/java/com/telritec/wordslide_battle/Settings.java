/*
 * Holds the sound and music flags as statics. load reads them from the "WS_BATTLE" preferences and
 * save writes them back. The field defaults match load's defaults, so the values before load equal
 * a first run. Launch counting and the unpublished-notice check use the same preferences.
 */
package com.telritec.wordslide_battle;

public class Settings {
	
	public static boolean soundFxOn = true;
	public static boolean musicOn = false;
	
	public static void load() {
		com.badlogic.gdx.Preferences prefs = com.badlogic.gdx.Gdx.app.getPreferences("WS_BATTLE");
		soundFxOn = prefs.getBoolean("SOUNDFX_ON", true);
		musicOn = prefs.getBoolean("MUSIC_ON", false);
	}
	
	public static void save () {
		com.badlogic.gdx.Preferences prefs = com.badlogic.gdx.Gdx.app.getPreferences("WS_BATTLE");
		prefs.putBoolean("SOUNDFX_ON", soundFxOn);
		prefs.putBoolean("MUSIC_ON", musicOn);
		// Writes the values to storage; without flush, the puts may not outlast the process.
		prefs.flush();
	}
	
	// Increments the launch count stored in the preferences and returns the new value.
	public static long incrementLaunchCount() {
		com.badlogic.gdx.Preferences prefs = com.badlogic.gdx.Gdx.app.getPreferences("WS_BATTLE");
		// A missing key reads as 0, so the first launch returns 1.
		long count = prefs.getLong("LC", 0L);
		count++;
		prefs.putLong("LC", count);
		prefs.flush();
		return count;
	}

	/* Whether the unpublished notice has already been shown.
	 */
	public static boolean hasShownUnpublishedNotice() {
		com.badlogic.gdx.Preferences prefs = com.badlogic.gdx.Gdx.app.getPreferences("WS_BATTLE");
		// Only reads the flag; nothing in this class sets it.
		return prefs.getBoolean("SHOWED_UNPUB_NOTICE", false);
	}
}
