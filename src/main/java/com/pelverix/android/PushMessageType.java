package com.pelverix.android;

/**
 * Message types supported for push messages.
 * <ul>
 * 	<li>{@code NPPushMessageTypeUnknown} - unknown or unsupported message type.</li>
 * 	<li>{@code NPPushMessageTypeMatchInvite} - the current user has been invited to play a match.</li>
 * 	<li>{@code NPPushMessageTypeMatchWillExpire} - a match of the user is about to expire.</li>
 *  <li>{@code NPPushMessageTypeMatchExpired} - a match of the user has expired.</li>
 *  <li>{@code NPPushMessageTypeTournamentResult} - a tournament of the user has ended.</li>
 *  <li>{@code NPPushMessageTypeScoreUpdate} - a existing match of the user has updated it's score.</li>
 * </ul>
 */
enum PushMessageType {

	/* Class Members */
	NPPushMessageTypeUnknown(0),
	NPPushMessageTypeMatchInvite(11),
	NPPushMessageTypeMatchWillExpire(21),
	NPPushMessageTypeMatchExpired(22),
	NPPushMessageTypeScoreUpdate(31),
	NPPushMessageTypeTournamentResult(41);

	/* Class Members */
	private final int typeCode;

	/* Ctor */
	/**
	 * Default constructor.
	 * @param typeCode The type code of the message.
	 */
	private PushMessageType(int typeCode) {
		this.typeCode = typeCode;
	}

	/* Public Methods */
	/**
	 * Get the push message type from the given type code.
	 * 
	 * @param typeCode The type code representing a mapped push message type.
	 * @return
	 * 		The matching push message type for the given type code.
	 */
	public static PushMessageType fromCode(int typeCode) {
		for (final PushMessageType msg : values()) {
			if (msg.typeCode == typeCode) {
				return msg;
			}
		}

		return NPPushMessageTypeUnknown;
	}
}
