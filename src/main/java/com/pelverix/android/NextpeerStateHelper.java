/*
 * Holds process-wide state shared between screens: a static key-value map that callers fill, read,
 * consume or clear, plus lookups of login status and the current tournament drawn from the user
 * account, the fetched profile and the tournament manager. A tournament and a match id travel
 * between screens in Bundle arguments under fixed keys. The put methods write them, and the get
 * methods read them back, returning null or 0 when the key is absent.
 */
package com.pelverix.android;

import android.os.Bundle;

import java.util.HashMap;

final class NextpeerStateHelper {

	/**
	 * Static, so entries outlive any one screen and stay until they are removed or cleared;
	 * HashMap accepts null keys and values.
	 */
	private static final HashMap<String, Object> store = new HashMap<String, Object>(); 
	
	public static boolean isLoggedIn() {
		UserAccount credentials = UserAccount.getInstance();
		// A Facebook account counts as logged in without consulting the fetched profile.
		if (credentials != null && credentials.getAccountType() == UserAccount.AccountType.UserAccountTypeFacebook) {
			return true;
		}

		UserProfile playerSession = EntrypointClient.getInstance().getProfile();
		if (playerSession == null) {
			return false;
		}

		return playerSession.state.isLoggedIn();
	}
	
	
	public static void putValue(final String key, final Object value) {
		store.put(key, value);
	}

	/**
	 * Unlike getValue, this tells a key stored with a null value apart from a missing key.
	 */
	public static boolean hasValue(final String key) {
		return store.containsKey(key);
	}
	
	public static void removeValue(final String key) {
		store.remove(key);
	}
	
	public static Object getValue(final String key) {
		return store.get(key);
	}
	
	public static Object consumeValue(final String key) {
		Object object = store.get(key);
		removeValue(key);
		return object;
	}
	
	public static void clearValues() {
		store.clear();
	}
	
	
	public static TournamentItem getOnlyTournament() {
		UserProfile playerSession = EntrypointClient.getInstance().getProfile();
		
		// Only exactly one tournament yields a result; zero or two tournaments give null.
		if (playerSession != null && playerSession.tournaments.size() == 1) {
			return playerSession.tournaments.get(0);
		}
		
		return null;
	}
	
	public static TournamentItem getCurrentTournament() {
		TournamentItem tournament = TournamentManager.getInstance().getTournamentInfo();
		if (tournament == null) {
			tournament = getOnlyTournament();
		}
		
		return tournament;
	}
	
	public static Bundle putTournamentInBundle(TournamentItem tournament, Bundle args) {
		if (tournament == null) {
			throw new IllegalArgumentException("putTournamentItemInBundle has to accept selectedTournament, not null");
		}
		
		if (args == null) {
			throw new IllegalArgumentException("putTournamentItemInBundle has to accept args, not null");
		}
		
		args.putSerializable("selectedTournament", tournament);
		
		return args;		
	}
	
	public static TournamentItem getTournamentFromBundle(Bundle args) {
		if (args != null && args.containsKey("selectedTournament")) {
			return (TournamentItem)args.getSerializable("selectedTournament");
		}
		
		return null;
	}
	
	public static Bundle putMatchIdInBundle(int matchId, Bundle args) {
		if (args == null) {
			throw new IllegalArgumentException("putMatchIdInBundle has to accept args, not null");
		}
		
		args.putInt("matchId", matchId);
		
		return args;		
	}
	
	public static int getMatchIdFromBundle(Bundle args) {
		if (args != null && args.containsKey("matchId")) {
			return args.getInt("matchId");
		}
		
		// A missing key and a stored match id of 0 both return 0.
		return 0;
	}
}
