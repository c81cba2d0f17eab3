/*
 * Gson fills a profile from the service's answer, and keys missing from it keep the field
 * initializers' defaults. The stale flag is transient, so Gson neither reads nor writes it, and
 * each parsed profile starts fresh. isValid checks the parts the rest of the code needs: a player
 * with an id and a list of valid tournaments. The name and avatar setters and the match-list
 * methods change the profile in place. invalidate marks it stale, so that the next fetch asks the
 * service again.
 */
package com.pelverix.android;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.Map;

/**
 * The current player's profile as the web service's "entrypoint" answers it, filled by Gson: the
 * player, the tournaments and matches, the game's settings, the login state and the dashboard data.
 * A profile stays in use until it is invalidated; the next fetch then asks the service again.
 */
final class UserProfile {

	/**
	 * The current player.
	 */
	static final class ProfileInfo {
		/**
		 * Also accepts "userId" or "userUuid" as the key for the id.
		 */
		@SerializedName(value = "id", alternate = {"userId", "userUuid"}) public String id;
		@SerializedName("name") private String name;
		@SerializedName("imageUrl") private String imageUrl;

		public final String getName() {
			return name;
		}

		public final String getImageUrl() {
			return imageUrl;
		}
	}

	/**
	 * The game's settings for this player.
	 */
	static final class Settings {
		/**
		 * Defaults apply only when the answer lacks the key.
		 */
		@SerializedName("gameId") public int gameId = -999;
		@SerializedName("psk") public String psk;
		@SerializedName("pskAiLevel") public int pskAiLevel = 50;
		@SerializedName("minSendInterval") public long minSendInterval = 1;
		@SerializedName("maxPacketsPerSec") public int maxPacketsPerSec = 20;
		@SerializedName("maxPacketSize") public int maxPacketSize = 1024;
		@SerializedName("maxUnreliablePerSec") public int maxUnreliablePerSec = 0;
		@SerializedName("invitationLimit") public int invitationLimit = 0;
		@SerializedName("shareMessages") private Map<String, String> shareMessages;

		/**
		 * The share text under the given key ("invite", "shareGeneric"), or null.
		 */
		public final String getShareMessage(final String key) {
			// Null both when the answer has no map and when the map lacks the key.
			return shareMessages == null ? null : shareMessages.get(key);
		}
	}

	static final class State {
		@SerializedName("loggedIn") private boolean loggedIn;

		public final boolean isLoggedIn() {
			return loggedIn;
		}
	}

	/**
	 * What the dashboard shows beside the tournaments: ordering, server buttons, menu entries and
	 * the prompts the service asks for.
	 */
	static final class TournamentData {
		static final class Entry {
			@SerializedName("id") public String id;
			@SerializedName("order") private int order;

			public final int getOrder() {
				return order;
			}
		}

		static final class ServerUrl {
			@SerializedName("label") private String label;
			@SerializedName("url") private String url;
			@SerializedName("analyticsEvent") private String analyticsEvent;
			@SerializedName("backgroundColor") private int backgroundColor;
			@SerializedName("textColor") private int textColor;

			public final String getLabel() {
				return label;
			}

			public final String getUrl() {
				return url;
			}

			public final String getAnalyticsEvent() {
				return analyticsEvent;
			}

			public final int getBackgroundColor() {
				return backgroundColor;
			}

			public final int getTextColor() {
				return textColor;
			}
		}

		static final class MenuEntry {
			@SerializedName("position") private int position;
			@SerializedName("name") private String name;
			@SerializedName("url") private String url;
			@SerializedName("eventName") private String eventName;

			public final int getPosition() {
				return position;
			}

			public final String getName() {
				return name;
			}

			public final String getUrl() {
				return url;
			}

			public final String getEventName() {
				return eventName;
			}
		}

		@SerializedName("userId") private String userId;
		@SerializedName("cookies") public String cookies;
		/**
		 * Empty arrays by default, so callers can loop over them when the answer lacks these keys.
		 */
		@SerializedName("tournaments") private Entry[] tournaments = new Entry[0];
		@SerializedName("matches") private Entry[] matches = new Entry[0];
		@SerializedName("serverUrls") private ServerUrl[] serverUrls = new ServerUrl[0];
		@SerializedName("menuEntries") private MenuEntry[] menuEntries = new MenuEntry[0];
		@SerializedName("nameChangeRequested") private boolean nameChangeRequested;
		@SerializedName("friendsPrompt") private boolean friendsPrompt;

		public final String getUserId() {
			return userId;
		}

		public final Entry[] getTournaments() {
			return tournaments;
		}

		public final Entry[] getMatches() {
			return matches;
		}

		public final ServerUrl[] getServerUrls() {
			return serverUrls;
		}

		public final MenuEntry[] getMenuEntries() {
			return menuEntries;
		}

		public final boolean isNameChangeRequested() {
			return nameChangeRequested;
		}

		public final void acknowledgeNameChange() {
			// Changes only this object; the flag stays cleared until a new profile is fetched.
			nameChangeRequested = false;
		}

		/**
		 * True while the service asks to offer play with friends after a finished tournament.
		 */
		public final boolean isFinished() {
			// Reads the friendsPrompt flag; markShown clears it.
			return friendsPrompt;
		}

		public final void markShown() {
			friendsPrompt = false;
		}
	}

	@SerializedName("player") public ProfileInfo player;
	/**
	 * Has no default, so an answer without tournaments makes isValid false.
	 */
	@SerializedName("tournaments") public ArrayList<TournamentItem> tournaments;
	/**
	 * Defaults to an empty list, so the match methods work even when the answer has no matches.
	 */
	@SerializedName("matches") public ArrayList<TournamentMatchInfo> matches = new ArrayList<TournamentMatchInfo>();
	@SerializedName("settings") public Settings settings = new Settings();
	@SerializedName("state") public State state = new State();
	@SerializedName("tournamentData") public TournamentData tournamentData = new TournamentData();

	private transient boolean stale = false;

	/**
	 * A profile needs a player with an id and valid tournaments.
	 */
	public final boolean isValid() {
		// For example, a player whose id is "" makes the profile invalid.
		if (player == null || player.id == null || player.id.length() == 0 || tournaments == null) {
			return false;
		}
		for (final TournamentItem tournament : tournaments) {
			// A null entry counts as invalid as well.
			if (tournament == null || !tournament.isValid()) {
				return false;
			}
		}
		return true;
	}

	public final boolean isStale() {
		return stale;
	}

	/**
	 * The next fetch asks the service again.
	 */
	public final void invalidate() {
		stale = true;
	}

	public final void setName(final String name) {
		// Needs a non-null player, which isValid ensures.
		player.name = name;
	}

	public final void setAvatarUrl(final String avatarUrl) {
		player.imageUrl = avatarUrl;
	}

	public final TournamentMatchInfo findMatch(final int matchId) {
		for (final TournamentMatchInfo match : matches) {
			// Returns the first match with this id.
			if (match.matchId == matchId) {
				return match;
			}
		}
		return null;
	}

	public final void addMatch(final TournamentMatchInfo match) {
		// Inserted at the front, so the newest match comes first.
		matches.add(0, match);
	}

	public final void removeMatch(final int matchId) {
		final TournamentMatchInfo match = findMatch(matchId);
		if (match != null) {
			// Only the first match with the id is removed.
			matches.remove(match);
		}
	}

	public final TournamentItem findTournament(final String publicId) {
		// Needs a non-null tournaments list, which isValid ensures.
		for (final TournamentItem tournament : tournaments) {
			// A null publicId matches nothing, and calling equals on it lets tournaments with a
			// null id be skipped without an error.
			if (publicId != null && publicId.equals(tournament.getPublicId())) {
				return tournament;
			}
		}
		return null;
	}
}
