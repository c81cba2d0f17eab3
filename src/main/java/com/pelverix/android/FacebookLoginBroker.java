package com.pelverix.android;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;

import com.pelverix.android.facebook.FacebookOperationCanceledException;
import com.pelverix.android.facebook.Request;
import com.pelverix.android.facebook.Response;
import com.pelverix.android.facebook.Session;
import com.pelverix.android.facebook.SessionState;
import com.pelverix.android.facebook.internal.Utility;
import com.pelverix.android.facebook.model.GraphUser;

import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;
import java.util.Locale;

/**
 * Helper object responsible for persisting FB logins
 */
final class FacebookLoginBroker implements UserAccount.RegistrationListener {
	/**
	 * Contains callback events for a {@link FacebookLoginBroker} object
	 */
	interface LoginListener {
		/**
		 * Called when login process started
		 */
		void onLoginStarted();
		
		/**
		 * Called when login succeeded
		 */
		void onLoginSucceeded();
		
		/**
		 * Called when login failed
		 */
		void onLoginFailed();
		
		/**
		 * Called when login was cancelled
		 */
		void onLoginCancelled();
	}
	
	/**
	 * This class will catch broadcast status changes of a session
	 */
	private final class SessionStateReceiver extends BroadcastReceiver {
		@Override
		public final void onReceive(Context context, Intent intent) {
			// Set callbacks when the session is set
			if ("com.facebook.sdk.ACTIVE_SESSION_SET".equals(intent.getAction())) {
				// Re-read the active session here so the status callback follows whichever session
				// was just set; a session installed after resumeSession would otherwise never
				// report status to this broker.
				Session session = Session.getActiveSession();
				if ((session != null) && (sessionCallback != null)) {
					session.addCallback(sessionCallback);
				}			
			} else if ("com.facebook.sdk.ACTIVE_SESSION_UNSET".equals(intent.getAction())) {
				// When the session is unset (happens when logging out), clear the session callbacks
				Session session = Session.getActiveSession();
				// Detaches from whatever getActiveSession returns at this point; when that is
				// null, nothing is removed.
				if ((session != null) && (sessionCallback != null)) {
					session.removeCallback(sessionCallback);
				}
			}			
		}		
	}
	
	/**
	 * This class implements session callbacks
	 */
	private final class SessionStatusCallback implements Session.StatusCallback {
		@Override
		public final void call(Session session, SessionState state, Exception exception) {
			// Only an opened session starts the user request. A non-open state without an
			// exception falls through every branch, so listeners stay pending until a later status
			// change.
			if ((session != null) && (session.isOpened())) {
				// Make a request for user data
				Request.newMeRequest(session,
						new Request.GraphUserCallback() {
							@Override
							public final void onCompleted(final GraphUser graphUser, final Response response) {
								if (response.getError() != null) {
									Logger.logError("NPFBUserLoginBroker - Could not extract current user details with error: " + 
													response.getError().getErrorMessage());
									
									notifyLoginFailed();
								} else {
									// The token comes from the active session at completion time,
									// not from the session passed to call().
									final Session activeSession = Session.getActiveSession();
									final String token = (activeSession != null ? activeSession.getAccessToken() : null);
									
									if (TextUtils.isEmpty(token)) {
										Logger.logError("NPFBUserLoginBroker - Could not extract access token after request");
										
										notifyLoginFailed();
									} else {
										// A login is persisted only with both a non-empty token
										// and a non-empty user id; either one missing ends it as
										// failed.
										final String facebookId = (graphUser != null ? graphUser.getId() : null);
										
										if (TextUtils.isEmpty(facebookId)) {
											Logger.logError("NPFBUserLoginBroker - Could not extract facebook user id after request");
											
											notifyLoginFailed();
										} else {
											persistLogin(facebookId, token);
										}										
									}
								}
							}
						}
					).executeAsync();
			} else if ((exception != null) &&
					   (exception instanceof FacebookOperationCanceledException)) {
				// Same reset as notifyLoginFailed, but listeners get onLoginCancelled instead of
				// onLoginFailed.
				inProgress = false;
				
				// Listeners run from last added to first, then are cleared, so each one hears at
				// most one outcome per login.
				int index = listeners.size();
				while (index > 0) {
		    		--index;
		    		listeners.get(index).onLoginCancelled();
		        }
				
				listeners.clear();				
			} else if (exception != null) {
				Logger.logError("NPFBUserLoginBroker - Failed with exception: " + exception.getMessage());
				
				notifyLoginFailed();
			}			
		}

		@Override
		public final void accessTokenExtended(String token, Date expireAt) {
			// Get the credentials store in order to update the token
			final UserAccount credentials = UserAccount.getInstance();
			
			// Update the new token						
			if (credentials != null) {
				// Convert the date to the expected format
				SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss ZZ", Locale.US);
				// HH is the 0-23 hour, so a time five minutes after midnight prints as 00:05:00.
				// ZZ gives a numeric offset such as +0200, and Locale.US keeps the
				// digits ASCII on any device locale.
				String expirationDate = format.format(expireAt);
								
				credentials.renewSocialToken(token, expirationDate);
			}
		}		
	}
	
	/**
	 * The application context
	 */
	private final Context context;
	
	/**
	 * The broadcast interface used to receive status updates
	 */
	private final BroadcastReceiver sessionReceiver;
	
	/**
	 * The facebook session callback
	 */
	private final Session.StatusCallback sessionCallback;
	
	/**
	 * The broadcast manger used to unregister local receivers
	 */
	private final LocalBroadcastManager broadcastManager;
	
	/**
	 * A list of registered listeners to login events.
	 */
	private final ListenerList<LoginListener> listeners = new ListenerList<LoginListener>();

	/**
	 * Contains "true" if currently logging in to facebook
	 */
	private boolean inProgress;
	
	/**
	 * Callback to get user profile fetched event to notify a login success
	 */
	private ProfileListener profileCallback = null;	
	
	/**
	 * The receiver is not registered here. resumeSession registers it and pauseSession unregisters
	 * it, so those two calls must be paired.
	 */
	public FacebookLoginBroker(final Context context) {
		if (context == null) {
			throw new IllegalArgumentException("context cannot be null");
		}	
		
		this.context = context;
		this.inProgress = false;
		
		// Create a new receiver and a new local broadcast manager
		sessionReceiver = new SessionStateReceiver();
		broadcastManager = LocalBroadcastManager.getInstance(this.context);
		
		// Set a callback for session status
		this.sessionCallback = new SessionStatusCallback();
	}
	
	/**
	 * Reports if Facebook is supported on the current device
	 * 
	 * @return true if Facebook is supported on device
	 */
	public static final boolean isFacebookSupported() {
		return Utility.isFacebookSupportedOnDevice(Nextpeer.getInstance().getContext());
	}
	
	/**
	 * Adds a listener to receive login events.  Note that the listeners list
	 * will be clear automatically when a login process is complete.
	 */
	public final void addListener(final LoginListener callback) {
		if (callback == null) {
			throw new IllegalArgumentException("callback cannot be null");
		}
		
		listeners.addIfAbsent(callback);
	}
	
	/**
	 * Reports if a login process is currently in progress.  Note that if the client should
	 * attach itself as a listener to receive callbacks from the object when the login process
	 * finishes.
	 * 
	 * @return true if a login process is currently in progress
	 */
	public final boolean isInProgress() {
		return inProgress;
	}
	
	/**
	 * Attempts to login to Facebook.
	 * 
	 * @param fragment The fragment for which to attach as a listener. Cannot be null.
	 * @param callback The callback to attach to facebook session
	 */
	public final void startLogin(final Fragment fragment,
								 final LoginListener callback) {
		if (callback == null) {
			throw new IllegalArgumentException("callback cannot be null");
		}
		
		// The callback is queued before the inProgress check, so a caller arriving during a
		// running login still receives that login's outcome.
		listeners.addIfAbsent(callback);
		
		// Illegal call
		if (inProgress) {
			Logger.logError("Could not start login, already in process");
			return;
		}
		
		// From here every path either calls a notify method or hands off to sessionCallback, whose
		// outcomes reset inProgress; notifyLoginStarted alone leaves it set.
		inProgress = true;
		
		// Get the user credentials
		UserAccount credentials = UserAccount.getInstance();
		// Cannot proceed without credentials
		if (credentials == null) {
			Logger.logError("NPFBUserLoginBroker - Failed could not get NPUserCredentials instance to startLoginProcess");
			
			notifyLoginFailed();
			
			return;
		}
		
		// Open the session
		if (credentials.getAccountType() != UserAccount.AccountType.UserAccountTypeFacebook) {
			Session session = Session.getActiveSession();
			
			// An opened or closed session is replaced through openActiveSession. Only a session in
			// neither state is opened in place with publish permission.
			if ((session.isOpened()) || (session.isClosed())) {
				// Open a new active session
				Session.openActiveSession(context, fragment, true, sessionCallback);
	        } else {
	        	// Listeners get onLoginStarted and are then cleared; to hear the final result they
	        	// must be added again with addListener.
	        	notifyLoginStarted();
	        	
	        	// Open for user logged in with publish permissions
	        	Session.OpenRequest request = new Session.OpenRequest(fragment).setCallback(sessionCallback);
	        	request.setPermissions(Arrays.asList("publish_stream"));
	        	 
	        	session.openForPublish(request);
	        }
	        
		} else {
			notifyLoginSucceeded();
		}			
	}
	
	/**
	 * Logging out of facebook
	 */
	public static void logout(final Context context) {
		Session session = Session.getActiveSession();
		if (session == null) {
			// With no active session, a fresh one is installed so that
			// closeAndClearTokenInformation still has a session to clear token information from.
			session = new Session(context);

			Session.setActiveSession(session);
		}
		
		// Close session
		if (session != null) {
			session.closeAndClearTokenInformation();
		}
	}

	/**
	 * Restores a session.
	 */
	public final void restoreSession(final Bundle state) {
		// Try to get an active session		
		Session session = Session.getActiveSession();
		
		// Okay, restore an old state
		if (session == null) {			
			// Restore session from previous state
			if (state != null) {
				// Only reached when no session is active. A restored session gets sessionCallback
				// attached; if restoring yields nothing, a new empty session is installed.
				session = Session.restoreSession(context, null, sessionCallback, state);
			} 
			
			// Still...
			if (session == null) {
				session = new Session(context);
			}
		
			// Set the session
			Session.setActiveSession(session);
		}
	}
	
	/**
	 * Establishes a callback chain between the facebook session and the current object.
	 * 
	 * @param fragment
	 */
	public final void resumeSession(final Fragment fragment) {
		// Get the current session
		final Session session = Session.getActiveSession();
		
		if (session != null) {
			// Add the callback when resuming
			if (sessionCallback != null) {
				session.addCallback(sessionCallback);
			}
			
			// Resume the session
			SessionState sessionState = session.getState();
			// A session whose token was loaded but not yet opened is opened for publish on resume,
			// with this broker's callback.
			if (SessionState.CREATED_TOKEN_LOADED.equals(sessionState)) {
				// Open for user logged in with publish permissions
				Session.OpenRequest request = new Session.OpenRequest(fragment).setCallback(sessionCallback);
				request.setPermissions(Arrays.asList("publish_stream"));
				
				session.openForPublish(request);
			}			
		}
		
		// The receiver keeps sessionCallback attached when the active session is later set or
		// unset while resumed.
		IntentFilter filter = new IntentFilter();
		filter.addAction("com.facebook.sdk.ACTIVE_SESSION_SET");
		filter.addAction("com.facebook.sdk.ACTIVE_SESSION_UNSET");
		
		broadcastManager.registerReceiver(sessionReceiver, filter);
	}
	
	/**
	 * Dissolves a callback chain between the facebook session and the current object.
	 */
	public final void pauseSession() {
		// Unregister local receiver
		broadcastManager.unregisterReceiver(sessionReceiver);
		
		// Unregister session callback
		if (sessionCallback != null) {
			// Get current session
			final Session session = Session.getActiveSession();
			if (session != null) {
				// Remove callback
				session.removeCallback(sessionCallback);
			}
		}
	}	
	
	/**
	 * Notifies all listeners login is in progress.
	 */
	private void notifyLoginStarted() {
		// Leaves inProgress untouched: the login is still running, but the listeners are cleared.
		int index = listeners.size();
		
		while (index > 0) {
    		--index;
    		listeners.get(index).onLoginStarted();
        }
		
		listeners.clear();
	}

	/**
	 * Notifies all listeners login succeeded.
	 */
	private void notifyLoginSucceeded() {
		// Reset before the callbacks run, so isInProgress already reports false inside them.
		inProgress = false;
		
		int index = listeners.size();
		
		while (index > 0) {
    		--index;
    		listeners.get(index).onLoginSucceeded();
        }
		
		listeners.clear();
	}
	
	/**
	 * Notifies all listeners login failed.
	 */
	private void notifyLoginFailed() {
		// Reset before the callbacks run, so isInProgress already reports false inside them.
		inProgress = false;
		
		int index = listeners.size();
		
		while (index > 0) {
    		--index;
    		listeners.get(index).onLoginFailed();
        }
		
		listeners.clear();
	}
	
	/**
	 * Registers the Facebook login with the stored credentials.
	 */
	public final void persistLogin(final String facebookId, final String token) {
		// See if we have a cached credentials object
		final UserAccount credentials = UserAccount.getInstance();

		// Cannot proceed without credentials
		if (credentials == null) {
			Logger.logError("NPFBUserLoginBroker - Failed could not get NPUserCredentials instance to persist the login details");
			
			notifyLoginFailed();
			
			return;
		}
		
		// Send credentials
		if (credentials.getAccountType() != UserAccount.AccountType.UserAccountTypeFacebook) {
			// Listener to get report
			credentials.addRegistrationListener(this);
			
			// Just put the social ID on the storage and move on
			credentials.loginWithFacebook(facebookId, token);
			
		} else {
			// Already a Facebook account, so no registration round trip is made.
			Logger.logDebug("NPFBUserLoginBroker - success restored the facebook user");
			
			notifyLoginSucceeded();
		}
	}

	@Override
	public final void onRegisterUserSuccessfully(final Boolean registeredForFirstTime) {
		Logger.logDebug("NPFBUserLoginBroker - success registering the facebook user");
		
		// Login is known
		final UserAccount credentials = UserAccount.getInstance();
		// Remove registration listener
		if (credentials != null) {
			credentials.removeRegistrationListener(this);
		}		
		
		// Get the session manager object
		final EntrypointClient sessionManager = EntrypointClient.getInstance();
		if (sessionManager == null) {
			Logger.logError("Coult not refetch the user model because the user details model is null");
			
			notifyLoginFailed();
			
			return;
		}			
		
		// Get the user details from the service
		profileCallback = new ProfileFetchCallback();
						
		// Listen to service callbacks events
		sessionManager.addListener(profileCallback);
		// Fetch the results
		sessionManager.fetchProfile(true);
	}

	@Override
	public final void onRegisterUserFailed() {
		Logger.logError("NPFBUserLoginBroker - failed registering the facebook user");
		
		// Report this error
		notifyLoginFailed();
		
		// Remove registration listener
		final UserAccount credentials = UserAccount.getInstance();
		if (credentials != null) {
			credentials.removeRegistrationListener(this);
		}
	}
	
	/**
	 * This class implements the user profile callback
	 */
	private final class ProfileFetchCallback extends ProfileListener {
		@Override
		public final void onFetchUserProfileSuccessfully(UserProfile playerSession) {
			Logger.logDebug("NPFBUserLoginBroker - success fetching profile.");
			
			// Report login has succeeded
	    	notifyLoginSucceeded();

			// Remove callback
			final EntrypointClient sessionManager = EntrypointClient.getInstance();
			if ((profileCallback != null) && (sessionManager != null)) {
				sessionManager.removeListener(profileCallback);
			}
			
			// Release callback
			profileCallback = null;
		}

		@Override
		public final void onFetchUserProfileFailed() {
			Logger.logError("NPFBUserLoginBroker - failed fetching profile.");
			
			// Report login has failed
			notifyLoginFailed();
			
			// Remove callback
			final EntrypointClient sessionManager = EntrypointClient.getInstance();
			if ((profileCallback != null) && (sessionManager != null)) {
				sessionManager.removeListener(profileCallback);
			}
			
			// Release callback
			profileCallback = null;
		}		
	}
}
