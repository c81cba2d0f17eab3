/*
 * Makes sure a user session exists and then fetches the profile, reporting the outcome to a
 * FetchCallback. When no session is stored, start registers a guest first and the registration
 * listener then calls requestProfile; otherwise it asks EntrypointClient directly. An
 * InternalProfileListener forwards the fetch result and unregisters itself, while a
 * reauthentication request logs out and runs start again. stop detaches both listeners and cancels
 * whatever is in flight.
 */
package com.pelverix.android;

final class UserProfileFetcher implements UserAccount.RegistrationListener {
	private final UserAccount userAccount;
	private final EntrypointClient entrypoint;
	private InternalProfileListener profileListener;
	
	interface FetchCallback {
		void onSuccess();
		void onFailure();
	}
	
	private FetchCallback callback = null;
	
	public UserProfileFetcher() {
		// Both singletons must be initialised before construction, because the references are
		// captured once here.
		userAccount = UserAccount.getInstance();
		entrypoint = EntrypointClient.getInstance();
	}
	
	public void setCallback(FetchCallback callback) {
		this.callback = callback;
	}
	
	public void start() {
		if (userAccount.isSessionMissing()) {
			userAccount.addRegistrationListener(this);
			userAccount.startRegistration();
		} else {
			requestProfile();
		}
	}
	
	public void stop() {
		userAccount.removeRegistrationListener(this);
		// Cancelling invokes no callback, so the FetchCallback hears nothing more after stop.
		if (userAccount.isRegistering()) {
			userAccount.cancelRegistration();
		}
		
		if (profileListener != null) {
			entrypoint.removeListener(profileListener);
			profileListener = null;
		}
		
		if (entrypoint.isBusy()) {
			entrypoint.cancelFetch();
		}
	}
	
	/**
	 * Replaces any earlier listener, so only one of this fetcher's listeners is registered at a
	 * time. refreshProfile may answer synchronously from a fresh cached profile.
	 */
	private void requestProfile() {
		if (profileListener != null) {
			entrypoint.removeListener(profileListener);
			profileListener = null;
		}

		profileListener = new InternalProfileListener();
		entrypoint.addListener(profileListener);
		entrypoint.refreshProfile();
	}
	
	@Override
	public void onRegisterUserSuccessfully(Boolean isNewAccount) {
		Logger.logDebug("NPUserProfileFetcher - success registering.");
		requestProfile();
		userAccount.removeRegistrationListener(this);
	}

	@Override
	public void onRegisterUserFailed() {
		Logger.logError("NPUserProfileFetcher - failed registering.");
		if (callback != null) {
			callback.onFailure();
		}
		
		userAccount.removeRegistrationListener(this);
	}
	
	private final class InternalProfileListener extends ProfileListener {

		@Override
		public void onFetchUserProfileSuccessfully(final UserProfile profile) {
			Logger.logDebug("NPUserProfileFetcher - success fetching profile.");
			if (callback != null) {
				callback.onSuccess();
			}
			
			if (profileListener != null) {
				entrypoint.removeListener(profileListener);
				profileListener = null;
			}
		}

		@Override
		public void onFetchUserProfileFailed() {
			Logger.logError("NPUserProfileFetcher - failed fetching profile.");
			if (callback != null) {
				callback.onFailure();
			}
			
			if (profileListener != null) {
				entrypoint.removeListener(profileListener);
				profileListener = null;
			}
		}

		@Override
		public void onShouldReauthenticate() {
			// After logout the session is missing, so start begins a new guest registration and
			// fetches the profile again once it succeeds.
			Logger.logDebug("success fetching profile, reauthenticating...");
			UserAccount.getInstance().logout();
			UserProfileFetcher.this.start();
		}
		
	}
}
