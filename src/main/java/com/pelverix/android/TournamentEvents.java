package com.pelverix.android;

import java.util.ArrayList;
import java.util.Collection;

/**
 * Every method is an empty default, so a listener overrides only the events it needs. onEnterRoom
 * receives the live player view, which keeps changing after the call. onReceiveResults gets
 * tournamentOver true on final ranks, or when a pulse has no live player. onReportedTournamentEnd
 * fires at most once per tournament start. The reliable and unreliable update events fire only
 * while the tournament is in the started state. A failed sign in always ends with
 * onTournamentFailedToSignIn; a busy sign in raises nothing.
 */
abstract class TournamentEvents {
    
	//-------------------------------------
	//	Errors and Status
	//-------------------------------------
    
	/**
	 * Invoked in case an error has occured during the connection/tournament process.
	 * @param error	The error received by the server
	 */
    public void onEncounterError(String error) {
    	
    }
    
    /**
     * Invoked in case the connection to the server is lost.
     */
    public void onDisconnectFromServer() {
    	
    }
    
    /**
     * Invoked when the connection to the tournament fails or aborted.
     */
    public void onTournamentFailedToSignIn() {
        
    }
    
    //-------------------------------------
  	//	Lobby
  	//-------------------------------------
    
    public void onEnterRoom(Collection<TournamentPlayer> players) {
    	
    }
    
    /**
     * Invoked in case a player entered the lobby.
     */
    public void onPlayerEnteredRoom(TournamentPlayer player) {
    	
    }
    
    /**
     * Invoked in case a player left the room.
     */
    public void onPlayerLeftRoom(TournamentPlayer player) {
    	
    }
    
    //-------------------------------------
  	//	Tournament related
  	//-------------------------------------
    
    /**
     * Receive a notification about time left to tournament
     * @param seconds	The number of seconds to show the timer for.
     */
    public void onNotifiedAboutPreTournamentTimeLimit(int seconds) {
    	
    }
    
    /**
     * Invoked when the tournament begins.
     * @param timeLimit The tournament time limit (in seconds)
     * @param randomSeed The seed to be used for any randomization functions within the game
     */
    public void onTournamentStart(int timeLimit, int randomSeed) {
    	
    }
    
    /**
     * Reports the game that the [play now] dialog popup should be displayed.
     */
    public void onReceiveShowPlayNow() {
    	
    }
    
    /**
     * Reports the game that the information sent to the server as been broadcasted to the players in
     * the tournament/match.
     * @param update	The update that was received by the client
     */
    public void onReceiveTournamentUpdate(NextpeerTournamentCustomMessage update) {
    	
    }
    
    /**
     * Reports the game that the tournament has ended.
     * Only triggered once.
     */
    public void onReportedTournamentEnd() {
    	
    }
    
    
    /**
     * Invoked when an unreliable tournament update was received from the server.
     */
    public void onReceiveUnreliableTournamentUpdate(NextpeerTournamentCustomMessage update) {
    	
    }
    
    /**
     * Receive information about the current status of the tournament.
     * @param info	Information about ranking and status of tournament participants
     */
    public void onReceiveTournamentStatus(NextpeerTournamentStatusInfo info) {
    	
    }
    
    /**
     * Receive information about the current results of the tournament.
     * @param results	The last tournament results
     * @param tournamentOver	Indication if the tournament is over.
     */
    public void onReceiveResults(ArrayList<TournamentPlayerResult> results, boolean tournamentOver) {
    	
    }
    
    //-------------------------------------
  	//	Match related
  	//-------------------------------------
    
    /**
     * Retrieves the number of seconds left to the match 'end' screen.
     * @param secondsLeft The number of seconds left
     */
    public void onReceiveMatchDetails(int secondsLeft) {
    	
    }
}
