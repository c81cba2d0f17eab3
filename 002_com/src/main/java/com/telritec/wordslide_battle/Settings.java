package com.telritec.wordslide_battle;

/**
 * Flags are stored in the WS_BATTLE preferences, and load's defaults match the field initial
 * values.
 */
public class Settings {
	
	public static boolean soundFxOn = true;
	public static boolean musicOn = false;
	
	public static void load() {
		com.badlogic.gdx.Preferences prefs = com.badlogic.gdx.Gdx.a.a("WS_BATTLE");
		// save writes both flags under the same keys load reads.
		soundFxOn = prefs.b("SOUNDFX_ON", true);
		musicOn = prefs.b("MUSIC_ON", false);
	}
	
	public static void save () {
		com.badlogic.gdx.Preferences prefs = com.badlogic.gdx.Gdx.a.a("WS_BATTLE");
		prefs.a("SOUNDFX_ON", soundFxOn);
		prefs.a("MUSIC_ON", musicOn);
		prefs.a();
	}
	
	// Increments the launch count stored in the preferences and returns the new value.
	public static long incrementLaunchCount() {
		com.badlogic.gdx.Preferences prefs = com.badlogic.gdx.Gdx.a.a("WS_BATTLE");
		// A missing key reads as 0, so the first call returns 1.
		long count = prefs.b("LC", 0L);
		count++;
		prefs.a("LC", count);
		prefs.a();
		return count;
	}

	/* Whether the unpublished notice has already been shown.
	 */
	public static boolean hasShownUnpublishedNotice() {
		com.badlogic.gdx.Preferences prefs = com.badlogic.gdx.Gdx.a.a("WS_BATTLE");
		return prefs.b("SHOWED_UNPUB_NOTICE", false);
	}
}
