package com.pelverix.android;

/**
 * This abstract class defines the callback event handlers that the application can use for receiving tournament events.
 * <p>
 * @category Integration
 */
public abstract class NextpeerListener {

	/** 
	 * To participate in any tournaments the application should return true to onSupportsTournament() 
	 * 
	 * @param tournamentId The tournament ID
	 * @return true if the tournament is supported, otherwise false
	 */
	public boolean onSupportsTournament(String tournamentId) {
		// Accepts every tournament id by default; override to return false for ids the game cannot
		// host. Only onTournamentStart and onTournamentEnd must be implemented, and the other
		// callbacks do nothing unless overridden.
		return true;
	}
	
	/**
	 * Called when a tournament is started. 
	 *  
	 * @param tournamentStartData The relevant tournament data
	 */
	public abstract void onTournamentStart(NextpeerTournamentStartData tournamentStartData);

	/**
	 * Called when a tournament ends. 
	 *  
	 * @param data The relevant tournament data
	 */
	public abstract void onTournamentEnd(NextpeerTournamentEndData data);
	
	/**
	 * Called when the Nextpeer dashboard appears  
	 */
	public void onNextpeerAppear() { };
	
	/**
	 * Called when the Nextpeer dashboard disappears
	 */
	public void onNextpeerDisappear() { };
	
	/** 
	 * Called when the player chooses to return to playing the game through the Nextpeer tournament dashboard.
	 */
	public void onNextpeerReturnToGame() { };
	
	/**
	 * Called when a custom tournament message is received.
	 * 
	 * @param message The custom message with its data 
	 */
	public void onReceiveTournamentCustomMessage(NextpeerTournamentCustomMessage message) { }
	
	/**
	 * Called when an unreliable custom tournament message is received.
	 * 
	 * @param message The custom message with its data
	 */
	public void onReceiveUnreliableTournamentCustomMessage(NextpeerTournamentCustomMessage message) { }
	
	/**
	 * Called when a tournament status information was updated.
	 * 
	 * @param statusInfo The updated tournament status information
	 */
	public void onReceiveTournamentStatus(NextpeerTournamentStatusInfo statusInfo) { }
}
