/*
 * Holds the user and game identifiers that Gson serializes as userUuid, gameId and capabilities.
 * The constructor always sets capabilities to 0.
 */
package com.pelverix.android;

/*
* Serialized user and game identifiers for a session
*/
public final class SessionInfo {
	@com.google.gson.annotations.SerializedName("userUuid")
	private final String userUuid;
	@com.google.gson.annotations.SerializedName("gameId")
	private final int gameId;
	@com.google.gson.annotations.SerializedName("capabilities")
	private final int capabilities;

	public SessionInfo(String userId, int gameId) {
		super();
		this.userUuid = userId;
		this.gameId = gameId;
		this.capabilities = 0;
	}
}
