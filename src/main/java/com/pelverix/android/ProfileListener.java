/*
 * Base class for the EntrypointClient fetch callbacks; each callback does nothing unless it is
 * overridden.
 */
package com.pelverix.android;

abstract class ProfileListener {
	public void onFetchUserProfileSuccessfully(UserProfile profile) {};
	public void onFetchUserProfileFailed() {};
	public void onShouldReauthenticate() {};
}
