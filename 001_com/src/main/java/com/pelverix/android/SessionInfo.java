package com.pelverix.android;

/*
* Serialized user and game identifiers for a session
*/
public final class SessionInfo {
	@com.a.a.a.ab(a = "userUuid")
	private final String userUuid;
	@com.a.a.a.ab(a = "gameId")
	private final int gameId;
	@com.a.a.a.ab(a = "capabilities")
	private final int capabilities;

	public SessionInfo(String userId, int gameId) {
		super();
		this.userUuid = userId;
		this.gameId = gameId;
		// Always 0 from this constructor.
		this.capabilities = 0;
	}
}
