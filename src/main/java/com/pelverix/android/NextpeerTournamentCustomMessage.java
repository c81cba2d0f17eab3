package com.pelverix.android;

/**
 * Data another player of the tournament pushed, with its sender.
 * <p>
 * @category Game Data
 */
public final class NextpeerTournamentCustomMessage {
	/** The sender's id */
	public final String playerId;
	/** The sender's name */
	public final String playerName;
	/** The sender's image URL */
	public final String playerImageUrl;
	/** The pushed bytes */
	public final byte[] customMessage;
	/** True when the sender is a recording */
	public final boolean playerIsBot;

	public NextpeerTournamentCustomMessage(final String playerId, final String playerName, final String playerImageUrl, final byte[] customMessage, final boolean playerIsBot) {
		this.playerId = playerId;
		this.playerName = playerName;
		this.playerImageUrl = playerImageUrl;
		this.customMessage = customMessage;
		this.playerIsBot = playerIsBot;
	}
}
