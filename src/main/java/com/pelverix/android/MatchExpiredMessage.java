package com.pelverix.android;

import android.os.Bundle;

/**
 * Represents the {@code Match Expired} push message sent to the user.
 */
public final class MatchExpiredMessage extends FragmentDelegateBase {

	/* Class Members */
	/** The match id for the expired match. */
	public final int matchId;

	/* Public Methods */
	/**
	 * Default constructor.
	 * @param message The message to use to initialize the message delegate.
	 */
	public MatchExpiredMessage(PushMessage message) {
		this.matchId = Integer.parseInt(IntentFactory.getValue(message.properties, "matchId", ""));
	}

	/**
	 * Default constructor.
	 * @param data The parameters to use to initialize the message delegate.
	 */
	public MatchExpiredMessage(Bundle data) {
		this.matchId = IntentFactory.getInt(data, "matchId");
	}

	@Override
	public final Bundle addToBundle(Bundle bundle) {
		bundle.putInt("matchId", this.matchId);
		return bundle;
	}

	@Override
	public final PushMessageType getType() {
		return PushMessageType.NPPushMessageTypeMatchExpired;
	}
}
