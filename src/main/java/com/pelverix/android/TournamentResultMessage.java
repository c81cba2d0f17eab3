package com.pelverix.android;

import android.os.Bundle;

/**
 * Represents the {@code Tournament End} push message sent to the user.
 */
public final class TournamentResultMessage extends FragmentDelegateBase {

	/* Class Members */
	/** The match id of the tournament that ended. */
	public final int matchId;

	/* Public Methods */
	/**
	 * Default constructor.
	 * @param message The message to use to initialize the message delegate.
	 */
	public TournamentResultMessage(PushMessage message) {
		matchId = Integer.parseInt(IntentFactory.getValue(message.properties, "matchId", ""));
	}

	/**
	 * Default constructor.
	 * @param data The parameters to use to initialize the message delegate.
	 */
	public TournamentResultMessage(Bundle data) {
		matchId = IntentFactory.getInt(data, "matchId");
	}

	@Override
	public final Bundle addToBundle(Bundle bundle) {
		bundle.putInt("matchId", matchId);
		return bundle;
	}

	@Override
	public final PushMessageType getType() {
		return PushMessageType.NPPushMessageTypeTournamentResult;
	}
}
