package com.pelverix.android;

import android.os.Bundle;

/**
 * Represents the {@code Match Will Expire} push message sent to the user.
 */
public final class MatchWillExpireMessage extends FragmentDelegateBase {

	/* Class Member */
	/** The match id of the match that is about to expire. */
	public final int matchId;

	/* Public Methods */
	/**
	 * Default constructor.
	 * @param message The message to use to initialize the message delegate.
	 */
	public MatchWillExpireMessage(PushMessage message) {
		this.matchId = Integer.parseInt(IntentFactory.getValue(message.properties, "matchId", ""));
	}

	/**
	 * Default constructor.
	 * @param data The parameters to use to initialize the message delegate.
	 */
	public MatchWillExpireMessage(Bundle data) {
		this.matchId = IntentFactory.getInt(data, "matchId");
	}

	@Override
	public final Bundle addToBundle(Bundle bundle) {
		bundle.putInt("matchId", this.matchId);
		return bundle;
	}

	@Override
	public final PushMessageType getType() {
		return PushMessageType.NPPushMessageTypeMatchWillExpire;
	}
}
