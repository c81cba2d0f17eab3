package com.pelverix.android;

import com.google.gson.Gson;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

/**
 * The player's friends, fetched from the web service's "friends" answer and kept until cleared.
 * Listeners hear when a fetch ends.
 */
final class Invitations {

	/**
	 * A friend who can be invited.
	 */
	static final class Invitee {
		@SerializedName("id") public String id;
		@SerializedName("name") public String name;
		@SerializedName("imageUrl") public String imageUrl;
		@SerializedName("thumbnailUrl") public String thumbnailUrl;
		@SerializedName("token") public String token;
		@SerializedName("active") private int active;

		/**
		 * True when the friend plays this game.
		 */
		public final boolean isActive() {
			return active == 1;
		}
	}

	interface InvitationsListener {
		void onFriendsLoaded(List<Invitee> invitees);
		void onFetchFailed();
	}

	private static final class FriendsResponse {
		@SerializedName("friends") ArrayList<Invitee> friends;
	}

	private static Invitations instance = null;

	private final ListenerList<InvitationsListener> listeners = new ListenerList<InvitationsListener>();
	private List<Invitee> friends = null;
	private WebServiceRequest request = null;

	private Invitations() {}

	public static void init() {
		if (instance == null) {
			instance = new Invitations();
		}
	}

	public static Invitations getInstance() {
		return instance;
	}

	public void addListener(final InvitationsListener listener) {
		listeners.addIfAbsent(listener);
	}

	public void removeListener(final InvitationsListener listener) {
		listeners.remove(listener);
	}

	/**
	 * The friends of the last fetch, or null before one succeeded.
	 */
	public List<Invitee> getFriends() {
		return friends;
	}

	public void clear() {
		cancelFetch();
		friends = null;
	}

	public void cancelFetch() {
		if (request != null) {
			NetworkMonitor.getInstance().cancelRequest(request);
			request = null;
		}
	}

	/**
	 * Asks the service for the friends; ignored while a fetch runs.
	 */
	public void fetchFriends() {
		if (request != null) {
			return;
		}
		request = NetworkMonitor.getInstance().getFriends(new WebServiceCallback() {
			@Override
			public void onSuccess(final String response) {
				request = null;
				final FriendsResponse parsed = new Gson().fromJson(response, FriendsResponse.class);
				friends = parsed.friends != null ? parsed.friends : new ArrayList<Invitee>();
				for (int i = listeners.size(); i > 0; i--) {
					listeners.get(i - 1).onFriendsLoaded(friends);
				}
				listeners.endNotify();
			}

			@Override
			public void onFailure(final Throwable e, final String response) {
				request = null;
				Logger.logError("Invitations - fetching friends failed: " + response);
				for (int i = listeners.size(); i > 0; i--) {
					listeners.get(i - 1).onFetchFailed();
				}
				listeners.endNotify();
			}
		});
	}
}
