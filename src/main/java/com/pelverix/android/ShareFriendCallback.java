package com.pelverix.android;

/**
 * Handles the successful and failed invite request.
 */
final class ShareFriendCallback extends WebServiceCallback {
	/**
	 * Either outcome clears the owner's shareRequest, so detachDelegate has nothing left to
	 * cancel.
	 */
	final InviteFBFriendsFragment	owner;

	ShareFriendCallback(final InviteFBFriendsFragment owner) {
		super();

		this.owner = owner;
	}

	@Override
	public void onSuccess(final String result) {
		Logger.logDebug("Share to Facebook friend completed");

		// Track event that share dialog was approved
		Analytics.trackEvent("NPA_INVITE_FB_FRIENDS_SHARE_TO_FRIENDS_DIALOG_APPROVED");

		// Nullify the share request
		owner.shareRequest = null;
	}

	/**
	 * A failed invite is counted as a cancel in analytics.
	 */
	@Override
	public void onFailure(final Throwable error, final String responseString) {
		// Track event that share dialog was cancelled
		Analytics.trackEvent("NPA_INVITE_FB_FRIENDS_SHARE_TO_FRIENDS_DIALOG_CANCELLED");

		Logger.logError("Share to Facebook friend failed, could not create a match with Nextpeer with error: " + error);

		// Nullify the share request
		owner.shareRequest = null;
	}
}
