// Stand-in for the Facebook SDK's Session (named com.pelverix.android.facebook by the tournament SDK),
// which isn't served. Sign-in always succeeds for the local user set by the system property
// "facebook.userId"; the token is kept in the app's preferences.
package com.pelverix.android.facebook;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.content.LocalBroadcastManager;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.UUID;

public class Session {
	public interface StatusCallback {
		void call(Session session, SessionState state, Exception exception);
		void accessTokenExtended(String token, Date expireAt);
	}

	public static final class OpenRequest {
		private StatusCallback callback;
		private final Fragment fragment;

		public OpenRequest(final Fragment fragment) {
			this.fragment = fragment;
		}

		public OpenRequest setCallback(final StatusCallback callback) {
			this.callback = callback;
			return this;
		}

		public OpenRequest setPermissions(final List<String> permissions) {
			return this;
		}
	}

	private static final int LOGIN_REQUEST_CODE = 64206;
	private static final long TOKEN_LIFETIME_MS = 60L * 24 * 60 * 60 * 1000;
	private static Session activeSession = null;

	private final Context context;
	private final List<StatusCallback> callbacks = new ArrayList<StatusCallback>();
	private SessionState state;
	private String accessToken;
	private Date expirationDate;

	public Session(final Context context) {
		this.context = context.getApplicationContext();
		final SharedPreferences prefs = preferences();
		accessToken = prefs.getString("token", null);
		expirationDate = new Date(prefs.getLong("expires", 0));
		state = accessToken != null ? SessionState.CREATED_TOKEN_LOADED : SessionState.CREATED;
	}

	public static Session getActiveSession() {
		return activeSession;
	}

	/**
	 * Tells the app's local broadcast listeners that the session was set or unset.
	 */
	public static void setActiveSession(final Session session) {
		final Session old = activeSession;
		activeSession = session;
		if (old != null) {
			LocalBroadcastManager.getInstance(old.context).sendBroadcast(new Intent("com.facebook.sdk.ACTIVE_SESSION_UNSET"));
		}
		if (session != null) {
			LocalBroadcastManager.getInstance(session.context).sendBroadcast(new Intent("com.facebook.sdk.ACTIVE_SESSION_SET"));
		}
	}

	public static Session openActiveSession(final Context context, final Fragment fragment, final boolean allowLoginUI, final StatusCallback callback) {
		final Session session = new Session(context);
		setActiveSession(session);
		session.openForPublish(new OpenRequest(fragment).setCallback(callback));
		return session;
	}

	public static Session restoreSession(final Context context, final Object cachingStrategy, final StatusCallback callback, final Bundle state) {
		final Session session = new Session(context);
		if (state != null && state.getString("com.facebook.sdk.token") != null) {
			session.accessToken = state.getString("com.facebook.sdk.token");
			session.expirationDate = new Date(state.getLong("com.facebook.sdk.expires"));
			session.state = SessionState.CREATED_TOKEN_LOADED;
		}
		if (callback != null) {
			session.addCallback(callback);
		}
		return session;
	}

	public static void saveSession(final Session session, final Bundle bundle) {
		if (session.accessToken != null) {
			bundle.putString("com.facebook.sdk.token", session.accessToken);
			bundle.putLong("com.facebook.sdk.expires", session.expirationDate.getTime());
		}
	}

	public final void addCallback(final StatusCallback callback) {
		synchronized (callbacks) {
			if (!callbacks.contains(callback)) {
				callbacks.add(callback);
			}
		}
	}

	public final void removeCallback(final StatusCallback callback) {
		synchronized (callbacks) {
			callbacks.remove(callback);
		}
	}

	public final boolean isOpened() {
		return state == SessionState.OPENED;
	}

	public final boolean isClosed() {
		return state == SessionState.CLOSED;
	}

	public final SessionState getState() {
		return state;
	}

	public final String getAccessToken() {
		return accessToken;
	}

	public final Date getExpirationDate() {
		return expirationDate;
	}

	/**
	 * Signs the local user in: a token is issued (or the kept one reused) and the callbacks hear
	 * OPENED on the main thread.
	 */
	public final void openForPublish(final OpenRequest request) {
		if (request.callback != null) {
			addCallback(request.callback);
		}
		if (accessToken == null || expirationDate.getTime() < System.currentTimeMillis()) {
			if (request.fragment != null) {
				// Without a valid token the user signs in on the login screen; its result opens
				// the session (onActivityResult), and the asking screen is started again meanwhile.
				request.fragment.startActivityForResult(new Intent(request.fragment.getActivity(), LoginActivity.class), LOGIN_REQUEST_CODE);
				return;
			}
			newToken();
		}
		state = SessionState.OPENED;
		notifyCallbacks(null);
	}

	private void newToken() {
		accessToken = UUID.randomUUID().toString();
		expirationDate = new Date(System.currentTimeMillis() + TOKEN_LIFETIME_MS);
		preferences().edit().putString("token", accessToken).putLong("expires", expirationDate.getTime()).commit();
	}

	public final void closeAndClearTokenInformation() {
		accessToken = null;
		expirationDate = new Date(0);
		preferences().edit().clear().commit();
		state = SessionState.CLOSED;
		notifyCallbacks(null);
	}

	/**
	 * The login screen's result: signed in opens the session, backed out cancels it.
	 */
	public final boolean onActivityResult(final Activity activity, final int requestCode, final int resultCode, final Intent data) {
		if (requestCode != LOGIN_REQUEST_CODE) {
			return false;
		}
		if (resultCode == Activity.RESULT_OK) {
			newToken();
			state = SessionState.OPENED;
			notifyCallbacks(null);
		} else {
			state = SessionState.CLOSED;
			notifyCallbacks(new FacebookOperationCanceledException("Login cancelled"));
		}
		return true;
	}

	static String localUserId() {
		return System.getProperty("facebook.userId", "1000001");
	}

	/**
	 * Delivered on the main thread to the callbacks registered by then (a screen coming back from
	 * the login screen registers again before the result is delivered).
	 */
	private void notifyCallbacks(final Exception exception) {
		final SessionState current = state;
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				final List<StatusCallback> copy;
				synchronized (callbacks) {
					copy = new ArrayList<StatusCallback>(callbacks);
				}
				for (final StatusCallback callback : copy) {
					callback.call(Session.this, current, exception);
				}
			}
		});
	}

	private SharedPreferences preferences() {
		return context.getSharedPreferences("facebook_session", Context.MODE_PRIVATE);
	}
}
