/*
 * A fragment base class that ties a FacebookLoginBroker, taken from UserAccount, into the fragment
 * lifecycle. It restores, resumes, pauses and saves the session and passes activity results to the
 * active Session. Subclasses call registerWithSession to start a login. They hear back through
 * three hooks: onSessionStarted at start, onSessionEnded on success, and setSessionActive with
 * false on failure or true on cancel. Every broker call is guarded, so with no broker these steps
 * are skipped and shouldRetry returns true.
 */
package com.pelverix.android;

import android.content.Intent;
import android.os.Bundle;

import com.pelverix.android.facebook.Session;

public abstract class SessionFragment extends BaseNextpeerFragment implements FacebookLoginBroker.LoginListener {
	/**
	 * The broker is read once, when the fragment is built, and may be null. Every use below checks
	 * for that.
	 */
	private FacebookLoginBroker sessionManager = UserAccount.getInstance().getFacebookLoginBroker();
	
	/*
	 * @see com.pelverix.android.BaseNextpeerFragment#onCreate(android.os.Bundle)
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		if (this.sessionManager != null) {
			// The saved Bundle is null on a first creation, and the broker receives it as given.
			this.sessionManager.restoreSession(savedInstanceState);
		}
	}

	/*
	 * @see android.support.v4.app.Fragment#onResume()
	 */
	@Override
	public void onResume() {
		super.onResume();
		
		if (this.sessionManager != null) {
			this.sessionManager.resumeSession(this);
		}
	}
	
	/*
	 * @see android.support.v4.app.Fragment#onPause()
	 */
	@Override
	public void onPause() {
		super.onPause();
		
		if (this.sessionManager != null) {
			this.sessionManager.pauseSession();
		}
	}
	
	/*
	 * @see android.support.v4.app.Fragment#onActivityResult(int, int, android.content.Intent)
	 */
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
    	
    	if (this.sessionManager != null) {
    		final Session activeSession = Session.getActiveSession();
    		if (activeSession != null) {
    			// The result of an activity started during login comes back here and is handed to
    			// the active Session so the login can finish.
    			activeSession.onActivityResult(getActivity(), requestCode, resultCode, data);
    		}
    	}
	}
	
	/*
	 * @see android.support.v4.app.Fragment#onSaveInstanceState(android.os.Bundle)
	 */
	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		
		if (this.sessionManager != null) {
			final Session activeSession = Session.getActiveSession();
			if (activeSession != null) {
				// The active session is written into outState so restoreSession in onCreate can
				// read it back after recreation.
				Session.saveSession(activeSession, outState);
			}
		}
	}
	
	protected final void registerWithSession() {
		if (this.sessionManager != null) {
			// The fragment is passed twice, once as the host fragment and once as the
			// LoginListener that gets the callbacks.
			this.sessionManager.startLogin(this, this);
		}
	}
	
	protected abstract void onSessionStarted();
	
	protected abstract void onSessionEnded();
	
	protected abstract void setSessionActive(final boolean active);
	
	/*
	 * @see com.pelverix.android.FacebookLoginBroker.LoginListener#onLoginStarted()
	 */
	@Override
	public final void onLoginStarted() {
		onSessionStarted();
	}

	/*
	 * @see com.pelverix.android.FacebookLoginBroker.LoginListener#onLoginSucceeded()
	 */
	@Override
	public final void onLoginSucceeded() {
		if (this.sessionManager != null) {
			// All three end callbacks add this fragment as a broker listener again before calling
			// the subclass hook.
			this.sessionManager.addListener(this);
		}
		
		onSessionEnded();
	}

	/*
	 * @see com.pelverix.android.FacebookLoginBroker.LoginListener#onLoginFailed()
	 */
	@Override
	public final void onLoginFailed() {
		if (this.sessionManager != null) {
			this.sessionManager.addListener(this);
		}
		
		setSessionActive(false);
	}

	/*
	 * @see com.pelverix.android.FacebookLoginBroker.LoginListener#onLoginCancelled()
	 */
	@Override
	public final void onLoginCancelled() {
		if (this.sessionManager != null) {
			this.sessionManager.addListener(this);
		}
		
		setSessionActive(true);
	}
	
	/*
	 * @see com.pelverix.android.BaseNextpeerFragment#shouldRetry()
	 */
	@Override
	public final boolean shouldRetry() {
		// The result is false only while a broker exists and its login is in progress.
		return !((this.sessionManager != null) &&
				 this.sessionManager.isInProgress());
	}
}
