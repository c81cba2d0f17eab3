package com.pelverix.android;

/**
 * The connected tournament service is a state machine, these are possible states that it may be in.
 */
enum TournamentServiceState {     
    /**
     * Indicates the context object is in the process of signing in to tabler, match making service did not yet 
     * return with data about the open tabler server.
     */
    NPTournamentServiceState_Connecting(0),
    
    /**
     * Indicates the context object is currently connected to the proper server and is waiting for the requested tournament id (provided by upper level).
     */
    NPTournamentServiceState_WaitingForRoom(1),
    
    /**
     * Indicates the client has entered the correct room and is waiting for the tournament to start.
     */
    NPTournamentServiceState_EnteredRoom(2),
    
    /**
     * Indicates the tournament has started and the game is running.
     */
    NPTournamentServiceState_StartedTournament(3),
    
    /**
     * Indicates the tournament has ended.
     */
    NPTournamentServiceState_FinishedTournament(4),
    
    /**
     * Indicates the client is diconnected and waiting for signin to be called.
     */
    NPTournamentServiceState_Disconnected(5);

	/**
	 * The numeric order matters: onUserLeft compares these values, so every state after
	 * EnteredRoom, including Disconnected, counts as past the lobby. New states must keep this
	 * sequence.
	 */
	private int value;

	private TournamentServiceState(int value) {
		this.value = value;
	}
	
	public final int getValue() {
		return this.value;
	}
}
