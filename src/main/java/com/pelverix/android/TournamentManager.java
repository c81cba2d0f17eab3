package com.pelverix.android;

import android.os.AsyncTask;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

/**
 * NPTournamentService is a singleton responsible for controlling the user's session as a tournament participant.
 * This class is responsible for sign-in and sign-out actions to tournaments and matches.
 */
final class TournamentManager {
    /** 
     * Listeners notified about the service's events.
     */
    volatile ListenerList<TournamentEvents> listeners = new ListenerList<TournamentEvents>();
    
    ///-----------------------------------------------
    /// Private Members (Used as auxilarity methods)
    ///-----------------------------------------------
    
    // Instance of this class.
    private static TournamentManager instance = null;
    
    /** 
     * Variable that specifies that a sign in operation has been executed correctly.
     *
     * @return True if the user is currently signed in the service, false otherwise.
     */
    private boolean signedIn = false;
    
    /**
     * Variable that indicates if the tournament end has been reported.
     */
    boolean ended = false;
    
    /** 
     * Variable that specifies that there is a sign in operation currently in progress.
     * This flag can be use for determining when not to allow signing on in parallel.
     *
     * @return True if a sign in procedure is taking place, false otherwise.
     */
    private volatile boolean signingIn = false;
    
    /** 
     * The current state of the service. 
     * 
     * Use this property to determine which stage the tournament is currently in.
     */
    TournamentServiceState state = TournamentServiceState.NPTournamentServiceState_Disconnected;
    
    /// The request which is currently attempting to sign-in to the tournament.
    private WebServiceRequest signInRequest = null;
    
    /// The tournament information for the currently joined tournament.
    /// This object contains all the game and tournament information for the currently
    /// signed in tournament.
    TournamentItem tournamentInfo = null;
    
    /** 
     * The tournament mode in which the signed in tournament is using.
     */
    int mode = 1;
        
    /**
     * The tournament random seed.
     */
    int seed = 0;
    
    /**
     * The tournament time limit.
     */
    int timeLimit = 0;
    
    /**
     * The tournament start time (in UTC).
     */
    int startTime = 0;
    
    /**
     * Filled by parseSignInResponse from the "address" field and passed to the connection built
     * after a successful sign in. It may still hold a value from a parse that then failed
     * validation.
     */
    private String serviceAddress;
    
    /**
     * Set together with serviceAddress. A successful parse guarantees it is greater than zero.
     */
    private int port;
    
    /**
     * The tabler connection
     */
    TablerController connection = null;
    
    /**
     * Map holding currently connected players.
     */
    Hashtable<String, TournamentPlayer> players = new Hashtable<String, TournamentPlayer>();
    
    /**
     * Maps holding players that quit the room.
     */
    Hashtable<String, TournamentPlayer> quitPlayers = new Hashtable<String, TournamentPlayer>();
    
    /**
     * The last received tournament results.
     */
    ArrayList<TournamentPlayerResult> results = null;
    
    /** 
     * The currently running matchId.
     */
    int matchId = 0;
    
    /**
     * The number of seconds left in the match ending timeout.
     */
    Integer secondsLeft = null;
       
    /**
     * The timer that periodically requests the tournament status.
     */
    Timer statusTimer;
    
    /** Indication if the Play Now dialog was shown and still active */
    boolean playNowShown = false;
    
    /**
     * The listener receiving the tabler connection events.
     */
    private final TablerListener connectionCallback = new TournamentTablerListener();
    
    ///----------------------
    /// Initializers
    ///----------------------
    
    /**
     * TournamentService Initialization
     */
    public static void init() {
        // Check if already initialized
        if (instance != null) {
            // Repeated calls keep the first instance. getInstance returns null until this has run
            // once.
            return;
        }
         
        // Create a new service object
        instance = new TournamentManager();        
    }
    
    /**
     * Returns the singleton object of this class.
     */
    public static TournamentManager getInstance() {
        // Return the instance of NPTournamentManager
        return instance;
    }
    
    /**
     * Singleton usage only.
     */
    private TournamentManager() {        
    }
    
    ///----------------------
    /// Event listeners
    ///---------------------
    
    /**
     * Adds a listener for the service's events.
     * @param listener	The listener that will be added
     */
    public void addListener(TournamentEvents listener) {
    	listeners.add(listener);
    }
    
    /**
     * Removes a listener for the service's events.
     * @param listener	The listener that will be removed
     */
    public void removeListener(TournamentEvents listener) {
    	listeners.remove(listener);
    }
    
    ///----------------------
    /// Public methods
    ///----------------------    
       
    /**
     * Retuns the last known tournament information object.
     *
     * @return	Tournament information or null of no tournament was signed-in/out of recently.
     */
    public final TournamentItem getTournamentInfo() {
        // Disconnect does not clear this field, so it still returns the last tournament after
        // signing out.
        return tournamentInfo;
    }
    
    /**
     * Returns the current number of players in the tournament room.
     *
     * @return	Number of players in the room or 0 if called when the tournament is not yet connected.
     */
    public final int getPlayerCount() {
    	// Any state other than Disconnected, including FinishedTournament, reports the map size.
    	// That size also counts the current user added on room entry.
    	if (state == TournamentServiceState.NPTournamentServiceState_Disconnected) {
    		return 0;
    	}
    	else {
    		return players.size();
    	}
    }
    
    /**
     * Returns the current records of players in the room.
     *
     * @return		Player list for the room or null if called when the tournament is not yet connected.
     */
    public final Collection<TournamentPlayer> getPlayers() {
        if (state == TournamentServiceState.NPTournamentServiceState_Disconnected) {
             return null;
        }
        else {
             // This is the live values view of the map, so it reflects later additions and
             // removals rather than a snapshot.
             return players.values();
        }
    }
    
    /**
     * Returns the last received results.
     *
     * @return 		Last received tournament results or nil of called when the tournament is not yet connected.
     */
    public final ArrayList<TournamentPlayerResult> getResults() {
        if (state == TournamentServiceState.NPTournamentServiceState_Disconnected) {
             return null;
        }
        else {
             return results;
        }
    }
    
    /** 
     * Tries to sign in to a tournament.
     *
     * @param tournament			Sign in to this tournament.
     */
    public final void signIn(TournamentItem tournament) {
        // Temporary sign out in case we are already signed in to a tournament
        if (signedIn) {
            // Signing out fully first also clears signingIn and signInRequest, so a completed
            // earlier session never blocks the busy check below.
            disconnect(true);
        }
        
        if (isBusy()) {
            // A sign in still in flight makes this call return silently. No failure event is
            // raised and the pending sign in is left alone.
            return;
        }
        signingIn = true;
        
        // Clear out any old room status information, if exists
        players.clear();
        quitPlayers.clear();
        
        // Store tournament information
        this.tournamentInfo = tournament;
        
        // Clear any match information
        this.matchId = 0;
        this.secondsLeft = null;
        this.playNowShown = false;
        
        // Now connecting
        state = TournamentServiceState.NPTournamentServiceState_Connecting;
        // Cleared so getResults returns null until the next pulse or final ranks arrive.
        results = null;
        
        // Sign this user in
        signInRequest = NetworkMonitor.getInstance().signOnTournament(mode, tournamentInfo, new WebServiceCallback() {
            // This callback parses the address and port before building the connection that uses
            // them, so that order must stay.
            @Override
            public void onSuccess(String response) {
                // Try to parse the sign in response
                if (!parseSignInResponse(response)) {
                	// Print error
                	Logger.logError("didSignInFailed");
                    
                    // Set states
                    state = TournamentServiceState.NPTournamentServiceState_Disconnected;
            		signedIn = false;
                    // Every failure path resets these same fields before notifying listeners, so a
                    // new sign in is accepted right after the event.
                    signInRequest = null;
                    signingIn = false;
            		
            		matchId = 0;
                	secondsLeft = null;
            		playNowShown = false;
            		
                    // Notify the user that the process has ended
            		for (int i = listeners.size(); i > 0; i--) {
        	    		// Listeners are walked by index from size down to one, and endNotify
        	    		// follows each loop. The same pattern repeats for every event below.
        	    		listeners.get(i-1).onTournamentFailedToSignIn();
        	    	}
            		listeners.endNotify();
                    
                    return;
                }
                
                // Mark as successfully signed in
                signedIn = true;
                // Clearing the request and the flag here is what lets isBusy accept the next sign
                // in. signedIn stays true until disconnect.
                signInRequest = null;
                signingIn = false;
                playNowShown = false;
                
                // Start the connecting phase
                AppInfo info = AppInfo.getInstance();
                // The connection uses the address and port parsed just above. Opening it happens
                // off the calling thread in ConnectTask.
                UserAccount credentialsStore = UserAccount.getInstance();
                
                // Create a tabler connection
                connection = new TablerController(
                    serviceAddress, 
                    port, 
                    info.getProductKey(), 
                    credentialsStore.getUserId(), 
                    credentialsStore.getSessionToken(), 
                    connectionCallback);
                
                // Initiate the connecting phase
                new ConnectTask().execute();
            }
            
            // A network failure resets the same fields as a parse failure. The error text is only
            // logged.
            @Override
            public void onFailure(Throwable t, String error) {
            	// Print callback error
            	Logger.logError("Tournament Sign In failed with error " + t);
            	Logger.logError("didSignInFailed");
            	
                // Set states
                state = TournamentServiceState.NPTournamentServiceState_Disconnected;
        		signedIn = false;
                signInRequest = null;
                signingIn = false;
        		
        		// Clear any match information
        		matchId = 0;
            	secondsLeft = null;
        		playNowShown = false;
            	
        		// Notify the user that the process has ended
        		for (int i = listeners.size(); i > 0; i--) {
    	    		listeners.get(i-1).onTournamentFailedToSignIn();
    	    	}
        		listeners.endNotify();
            }
        });
    }
    
    /**
     * Tries to sign in to a tournament part of a match.
     *
     * matchId The match id to signin to.
     */
    public void signInToMatch(TournamentItem tournament, final int matchId) {
        // Temporary sign out in case we are already signed in to a tournament
        if (signedIn) {
            // Same sequence as signIn, except that the given match id is kept and the match
            // request is sent instead of the tournament request.
            disconnect(true);
        }
        
        if (isBusy()) {
            return;
        }
        signingIn = true;
        
        // Clear out any old room status information, if exists
        players.clear();
        quitPlayers.clear();
        
        // Store tournament information
        this.tournamentInfo = tournament;
        
        // Set match information
        this.matchId = matchId;
        this.secondsLeft = null;
        this.playNowShown = false;
        
        // Now connecting
        state = TournamentServiceState.NPTournamentServiceState_Connecting;
        results = null;
        
        // Sign this user onto the match
        signInRequest = NetworkMonitor.getInstance().signOnMatch(this.matchId, new WebServiceCallback() {
            @Override
            public void onSuccess(String response) {
                // Try to parse the sign in response
                if (!parseSignInResponse(response)) {
                	// Print error
                	Logger.logError("didSignInFailed");
                    
                    // Set states
                    state = TournamentServiceState.NPTournamentServiceState_Disconnected;
            		signedIn = false;
                    signInRequest = null;
                    signingIn = false;
            		
            		// The parameter shadows the field here, so the field is named through
            		// TournamentManager.this.
            		TournamentManager.this.matchId = 0;
                	secondsLeft = null;
            		playNowShown = false;
            		
                    // Notify the user that the process has ended
            		for (int i = listeners.size(); i > 0; i--) {
        	    		listeners.get(i-1).onTournamentFailedToSignIn();
    	    	    }
    	    	    listeners.endNotify();
                	
                    return;
                }
                
                // Mark as successfully signed in
                signedIn = true;
                signInRequest = null;
                signingIn = false;
                playNowShown = false;
                
                // Start the connecting phase
                AppInfo info = AppInfo.getInstance();
                UserAccount credentialsStore = UserAccount.getInstance();
                
                // Create a tabler connection
                connection = new TablerController(
                    serviceAddress, 
                    port, 
                    info.getProductKey(), 
                    credentialsStore.getUserId(), 
                    credentialsStore.getSessionToken(), 
                    connectionCallback);
                
                // Initiate the connecting phase
                new ConnectTask().execute();
            }
            
            @Override
            public void onFailure(Throwable t, String error) {
                // Print callback error
                Logger.logError("Match Sign In failed with error " + t);
                Logger.logError("didSignInFailed");
                
                // Set states
                state = TournamentServiceState.NPTournamentServiceState_Disconnected;
        		signedIn = false;
                signInRequest = null;
                signingIn = false;
        		
                TournamentManager.this.matchId = 0;
            	secondsLeft = null;
        		playNowShown = false;
        		
        		// Notify the user that the process has ended
        		for (int i = listeners.size(); i > 0; i--) {
    	    		listeners.get(i-1).onTournamentFailedToSignIn();
    	    	}
    	    	listeners.endNotify();
            }
        });
    }
    
    /**
     * Stops the sign in procedure.
     *
     * \param	disconnect Indicates if the connection object should be disconnected from tabler.
     */
    public final void cancelSignIn(boolean disconnect) {
        // At this point we know that we have at least begun the sign in procedure
        if (state == TournamentServiceState.NPTournamentServiceState_Connecting) {
            // Set that we are now disconnected
            state = TournamentServiceState.NPTournamentServiceState_Disconnected;
            
            // Stop the request
            if (signInRequest != null) {
                // signInRequest is already null once the response has arrived. During the socket
                // connect phase, only the state and the flags change here.
                NetworkMonitor.getInstance().cancelRequest(signInRequest);
            }
            signInRequest = null;
            signingIn = false;
            
            // Clear stored matchId
            matchId = 0;
            secondsLeft = null;
            results = null;
        }
        
        // disconnect(true) does nothing unless signed in, so before the sign-in response arrives
        // this flag has no effect.
        if (disconnect) {
            this.disconnect(true);
        }
    }
    
    /**
     * Sends a stop pulse command.
     */
    public void stopPulse() {
    	// Cleared even outside a match, so isMatchRunning turns false whether or not anything is
    	// sent.
    	playNowShown = false;
    	
    	// Only send when in match
    	if (matchId == 0 || connection == null) {
    		return;
    	}
    	connection.sendPlayNow();
    }
    
    /**-----------------------------------------------------------
     * Private Methods
     **-----------------------------------------------------------
     */ 
    
    /**
     * Reflects if an in progress operation is currently in progress.
     */
    private boolean isBusy() {
        // Busy from the moment a sign in sets the flag until a callback, cancelSignIn or
        // disconnect clears it.
        if (signingIn || signInRequest != null) {
            return true;
        }
        else {
            return false;
        }
    }
    
    /**
     * Parses the JSON signin response.
     */
    private boolean parseSignInResponse(String response) {
            // Returns false on any exception, on an unusable document, and when the address is
            // empty or the port is zero or negative. Both fields are written before that check.
            try {
            	// Parse it
            	com.google.gson.JsonParser parser = new com.google.gson.JsonParser();
            	com.google.gson.JsonElement json = parser.parse(response);
            	if (!json.isJsonObject()) {
                    Logger.logError("tryToParseTournamentSignInResponse failed to parse");
                    return false;
                }
            	
            	// Skip to the sign in result
            	com.google.gson.JsonObject result = json.getAsJsonObject().getAsJsonObject("result");
            	
            	// Parse the values
            	serviceAddress = result.get("address").getAsString();
            	port = result.get("port").getAsInt();
                
                Logger.logDebug("TournamentSignIn parsed serviceAddress = " + serviceAddress + " | port = " + port);
                
                // Check if the parsed results are correct
                if (serviceAddress == null || serviceAddress.length() <= 0 || port <= 0) {
                    return false;
                }
                return true;
            }
            catch (Exception e) {
                Logger.logError("tryToParseTournamentSignInResponse failed to parse with error " + e);
                return false;
            }
    }
    
    /** 
     * Returns true if the current tournament session is online 
     */
    private boolean isConnected() {
        // Check we are signed in
        if (!signedIn) {
            // signedIn is set true only right before connection is assigned, so this check guards
            // the dereference below.
            return false;
        }
        
        // Check tabler is running
        if (!connection.isRunning()) {
            return false;
        }
        
        // Check that the tournament has started
        if (!isTournamentStarted()) {
            // Scores and updates are dropped in every state except StartedTournament, including
            // after the end was reported.
            return false;
        }
        
        return true;
    }
    
    /**
     * Stops the current tournament sign in procedure.
     *
     * \param disconnect	Indicates if the server connection should be disconnected or not.
     */
    private void disconnect(boolean disconnect) {
        // Only a completed sign in is torn down here; a pending one needs cancelSignIn.
        // tournamentInfo and matchId are left as they are.
        if (!signedIn) {
            return;
        }
        
        // Disconnect and sign out this player from tabler
        Logger.logDebug("Disconnecting from tabler..." + (disconnect ? "and connection" : "without connection"));
        
        // Set states
        this.state = TournamentServiceState.NPTournamentServiceState_Disconnected;
        this.signedIn = false;
        this.signInRequest = null;
        this.signingIn = false;
        this.results = null;
        
        // Clear out any old room status information, if exists
        players.clear();
        quitPlayers.clear();
        
        // Stop connection
        if (this.connection != null) {
        	// The flag goes to the connection unchanged. Error and disconnect callbacks pass
        	// false; sign outs started here pass true.
        	this.connection.stop(disconnect);
        }
    }
    
    ///----------------------
    /// Tournament Methods
    ///---------------------
    
    /** 
     * Reports a score for the current tournament's game.
     *
     * @param score		The score to report for the user.
     */
    public void reportScore(int score) {
        // Check that we should send the score
        if (!isConnected()) {
            return;
        }
        
        // Send the score
        connection.sendScore(score);
    }
    
    /**
     * Sends a game update data intended for other tournament users.
     *
     * @param updateData	The update data to send. Must be in the form of binary buffer.
     */
    public void sendUpdate(byte[] updateData) {
        // Check that we should send the score
        if (!isConnected()) {
            return;
        }
        
        // Send the update data 
        connection.sendData(updateData);
    }
    
    /**
     * Sends a game update data intended for other tournament users.
     *
     * @param updateData	The update data to send. Must be in the form of binary buffer.
     */
    public void sendUnreliableUpdate(byte[] updateData) {
        // Check that we should send the score
        if (!isConnected()) {
            return;
        }
        
        // Send the unreliable update data 
        connection.sendUnreliableData(updateData);
    }
    
    /**
     * Ends the tournament reporting the specified score as the final score.
     *
     * If not provides in game play and the game is still active this will
     * cause the game to end.
     *
     * @param score ending score
     */
    public boolean reportFinalScore(int score) {
        // Check that we should send the score
        if (!isConnected()) {
            return false;
        }
        
        // Check that the game is indeed controlled by the game
        if (tournamentInfo != null && tournamentInfo.getTypeId() != TournamentItem.TournamentItemType.NPTournamentItemTypeGameControlled.getCode()) {
            // A null tournamentInfo passes this check, so the final score is still sent in that
            // case.
            return false;
        }
       	
        // Send that it has died and make it so (and clean other parameters)
        connection.sendUserDied(score);
        // Calling the listener directly moves the state to FinishedTournament, so a second call
        // returns false at the connection check. The end event also fires at most once.
        connectionCallback.onTournamentOver();
        
        return true;
    }
    
    /** 
     * Retrieves the remaining tournament time (if a time limit is defined for the tournament).
     *
     * If the tournament is not running or is game controlled returns 0.
     *
     * @return The remaining number of seconds for the tournament, in seconds, or 0.
     */
    public int getRemainingTime() {
        // Check that we have a connection
        if (!isConnected()) {
            return 0;
        }
        
        // Check if the tournament is game controlled (in which case return 0)
        if (tournamentInfo.getTypeId() == TournamentItem.TournamentItemType.NPTournamentItemTypeGameControlled.getCode()) {
            return 0;
        }
        
        // Calculate the remaining time
        int currentTimestamp = (int)(System.currentTimeMillis() / 1000L);
        // Example: timeLimit 120, startTime 1000 and now 1050 give 120 - (1050 - 1000) = 70. At
        // 1130 the result is -10, so 0 is returned. startTime comes from the local clock when the
        // start event arrives.
        int remainingTime = timeLimit - (currentTimestamp - startTime);
        
        // Event for the user it is over make the time return 0
        if (remainingTime < 0) {
            return 0;
        }
        
        return remainingTime;
    }
    
    /**-----------------------------------------------------------
     * Flags
     **-----------------------------------------------------------
     */
    
    /**
     * Checks if in the process of parsing the tournament connection information and connecting to tabler.
     */
    public final boolean isConnecting() {
        if (state == TournamentServiceState.NPTournamentServiceState_Connecting) {
            return true;
        }
        else {
            return false;
        }
    }
    
    /**
     * Checks if the tournament has started or not for player.
     *
     */
    public final boolean isTournamentStarted() {
        if (state == TournamentServiceState.NPTournamentServiceState_StartedTournament) {
            return true;
        }
        else {
            return false;
        }
    }
    
    /** 
     * Checks if a match is running, ie no 'end match' nor 'Play now' notifications have been received.
     */
    public final boolean isMatchRunning() {
    	// True only for a match sign in after a play-now event, and before stopPulse or a new sign
    	// in clears the flag.
    	if (matchId != 0 && playNowShown) {
            return true;
        }
        else {
            return false;
        }
    }
    
    /** 
     * Checks if the tournament is in progress.
     *
     */
    public final boolean isInProgress() {
        // FinishedTournament and Disconnected are the only states that count as not in progress.
        if (state == TournamentServiceState.NPTournamentServiceState_Connecting            ||
            state == TournamentServiceState.NPTournamentServiceState_WaitingForRoom       ||
            state == TournamentServiceState.NPTournamentServiceState_EnteredRoom          ||
            state == TournamentServiceState.NPTournamentServiceState_StartedTournament)
        {
            return true;
        }
        else {
            return false;
        }
    }
        
    /**
     * Retrieves the number of seconds left to the match 'end' screen.
     */
    public final Integer getSecondsLeft() {
    	return secondsLeft;
    }
    
    /**
     * Retrieve a player object based on an internal id.
     */
    private TournamentPlayer getPlayer(String playerId) {
        return players.get(playerId);
    }
 
    /**-----------------------------------------------------------
     * Tournaments Service Delegate
     ** -----------------------------------------------------------
     */
       
    /**
     * Connect to tabler is done on separate thread
     */
    private final class ConnectTask extends AsyncTask<Void, Void, Void> {
        /**
         * Written in doInBackground and read in onPostExecute, which AsyncTask runs after
         * doInBackground completes.
         */
        private boolean connected = false;

        private ConnectTask() {
            
        }
        
        @Override
        protected Void doInBackground(Void... params) {
            try {
                // start may block, so it runs in the background task. An exception marks the
                // attempt as failed.
                connection.start();
                this.connected = true;
            } catch (RuntimeException e) {
            	Logger.logError("Failed to connect to the server with the following error " + e);
                connected = false;
            }
            return null;
        }
        
        @Override
        public void onPostExecute(final Void v) {
            // Notify the service of our connected state
            if (connected) {
                // On success the state stays Connecting until onConnected moves it on.
                connection.ensureEventHandler();
            }
            else {
            	// Print error
            	Logger.logError("didSignInFailed");
            	
                // Set states
                signedIn = false;
                signInRequest = null;
                signingIn = false;
                
                matchId = 0;
            	secondsLeft = null;
        		playNowShown = false;
                
                // Notify the user that the process has ended
                for (int i = listeners.size(); i > 0; i--) {
    	    		listeners.get(i-1).onTournamentFailedToSignIn();
    	    	}
    	    	listeners.endNotify();
            }
        }
    }
    
    /**
     * The listener used for emitting events from tabler events to the higher level methods.
     */
    private final class TournamentTablerListener extends TablerListener {
        /**
         * Indicates if an error was already reported this session.
         */
        private boolean sessionReported = false;
        
        @Override
        public final void onConnected() {
        	Logger.logDebug("TournamentService - didConnectToServer");
        	
            // Update the service state
            state = TournamentServiceState.NPTournamentServiceState_WaitingForRoom;
            // A new connection, room entry or tournament start clears this flag, so the next error
            // or disconnect is reported again.
            sessionReported = false;
            
            // Calculate SDK version
            AppInfo info = AppInfo.getInstance();
            UserAccount credentialsStore = UserAccount.getInstance();
            String sdkVersionString = "1.2.8";
            // The user id, app version and a fixed SDK version string go out first, before the
            // match or room join request.
            connection.sendConnect(credentialsStore.getUserId(), info.getAppVersion(), sdkVersionString);
            
            // Check if joining a match or a game
            if (matchId != 0) {
            	// A nonzero matchId selects the match room. Otherwise the room join uses mode,
            	// limit and public id, which requires tournamentInfo to be set.
            	connection.sendMatchJoin(matchId);
            }
            else {
            	connection.sendRoomJoin(mode, tournamentInfo.getLimit(), tournamentInfo.getPublicId());
            }
        }
        
        @Override
        public final void onError(String s) {
            Logger.logError("didEncounterError: " + s);
            
            // Check if reported already this session
            if (sessionReported) {
            	// Only the first error or disconnect in a session reaches listeners. Later ones
            	// are logged and dropped.
            	Logger.logDebug("reported on error in this session, avoid reporting the callback");
                return;
            }
            // Set before disconnecting, so any later error or disconnect in this session is
            // dropped.
            sessionReported = true;
            
            // Disconnect
            disconnect(false);
            
            // Invoke event
            for (int i = listeners.size(); i > 0; i--) {
	    		listeners.get(i-1).onEncounterError(s);
	    	}
	    	listeners.endNotify();
        }
        
        @Override
        public final void onDisconnect() {
        	Logger.logDebug("didDisconnectFromServer");
        	
        	// Check if reported already this session
            if (sessionReported) {
            	Logger.logDebug("reported on error in this session, avoid reporting the callback");
                return;
            }
            sessionReported = true;
        	
            // Disconnect
        	disconnect(false);
            
            // Invoke event
            for (int i = listeners.size(); i > 0; i--) {
	    		listeners.get(i-1).onDisconnectFromServer();
	    	}
	    	listeners.endNotify();
        }
        
        @Override
        public final void onRoomDetails(ArrayList<Map<String, Object>> users) {
        	Logger.logDebug("didEnterRoom");
        	
        	// Set service state
            state = TournamentServiceState.NPTournamentServiceState_EnteredRoom;
            sessionReported = false;
            
            // Get the players on the room
            players.clear();
            // The room list replaces any earlier roster. A repeated id keeps the last record.
            for (Map<String, Object> user : users) {
                TournamentPlayer newPlayer = new TournamentPlayer(user);
                players.put(newPlayer.getId(), newPlayer);
            }
            
            // Add current user if not exists in the room details
            UserProfile userProfile = EntrypointClient.getInstance().getProfile();
            UserProfile.ProfileInfo profile = userProfile.player;
            
            // Check if the player exists in the room
            if (getPlayer(profile.id) == null) {
	            // The current user is added with recording false when the room list omits them, so
	            // the roster includes this user after room entry.
	            TournamentPlayer currentUser = new TournamentPlayer(profile.getName(), profile.id, profile.getImageUrl(), false);
	            players.put(profile.id, currentUser);
            }
            
            // Invoke event
            int count = listeners.size();
            if (count > 0) {
            	// The local name shadows the field. Listeners receive the live values view.
            	final Collection<TournamentPlayer> players = TournamentManager.this.players.values();
            	for (int i = count; i > 0; i--) {
                    listeners.get(i-1).onEnterRoom(players);
                }
            }
	    	listeners.endNotify();
        }
        
        @Override
        public final void onTournamentStart(int timeLimit, int seed) {
        	Logger.logDebug("didTournamentStart with time[" + timeLimit + "] and seed [" + seed + "]");
        	
            // Set service state information
            state = TournamentServiceState.NPTournamentServiceState_StartedTournament;
            TournamentManager.this.timeLimit = timeLimit;
            TournamentManager.this.seed = seed;
            // Resetting ended lets the end event fire once for this new tournament.
            ended = false;
            sessionReported = false;
            
            // Set the local start time in order to determine the remaining tournament time
            startTime = (int) (System.currentTimeMillis() / 1000L);
            
            // Begin pulsing tabler with a status request
            if (TournamentManager.this.statusTimer != null) {
            	// Cancelling the old timer first keeps a single status poll running if the start
            	// event repeats.
            	TournamentManager.this.statusTimer.cancel();
            	TournamentManager.this.statusTimer = null;
            }
            TournamentManager.this.statusTimer = new Timer("tournament-status-request-timer");
            // Polls once a second, after a one-second delay, on the timer's own thread. The task
            // cancels the timer once the state leaves StartedTournament.
            TournamentManager.this.statusTimer.scheduleAtFixedRate(new TimerTask() {
                @Override
                public void run() {
                	// Only send if tournament is still running
                    if (isTournamentStarted()) {
                        connection.requestTournamentStatus();
                    }
                    else {
                    	statusTimer.cancel();
                    }
                }
            }, 1000, 1000);
            
            // Start the game
            int count = listeners.size();
        	for (int i = count; i > 0; i--) {
        		listeners.get(i-1).onTournamentStart(TournamentManager.this.timeLimit, TournamentManager.this.seed);
        	}
        	listeners.endNotify();
        }
        
        @Override
        public final void onTournamentOver() {
        	// Only update state
        	state = TournamentServiceState.NPTournamentServiceState_FinishedTournament;
            
        	// Invoke event
        	if (!TournamentManager.this.ended) {
        		// The state is updated on every call, but the end event is sent only once per
        		// start.
        		Logger.logDebug("didReportedTournamentEnd");
        		TournamentManager.this.ended = true;
            	for (int i = listeners.size(); i > 0; i--) {
    	    		listeners.get(i-1).onReportedTournamentEnd();
    	    	}
            	listeners.endNotify();
            }
        }
        
        @Override
        public final void onUserJoined(Map<String, Object> player) {
        	// A record with an existing id replaces the earlier one.
        	TournamentPlayer joinedPlayer = new TournamentPlayer(player);
            
            // Add to the map
            players.put(joinedPlayer.getId(), joinedPlayer);
            
            // Invoke event
            int count = listeners.size();
        	for (int i = count; i > 0; i--) {
	    		listeners.get(i-1).onPlayerEnteredRoom(joinedPlayer);
	    	}
        	listeners.endNotify();
        }
        
        @Override
        public final void onUserLeft(Map<String, Object> player) {
            // Create a record out of the user left object.
            TournamentPlayer user = new TournamentPlayer(player);
            
            // Check if at the final lobby or running a tournament
            if (state.getValue() > TournamentServiceState.NPTournamentServiceState_EnteredRoom.getValue()) {
                // If before tournament hasn't ended yet, mark it as quitting
                if (state.getValue() == TournamentServiceState.NPTournamentServiceState_StartedTournament.getValue()) {
                	// Get the player from the main room.
                	TournamentPlayer roomPlayer = getPlayer(user.getId());
                    // During a running tournament the leaver stays in players and is copied to
                    // quitPlayers. An id missing from players is only logged.
                    if (roomPlayer == null) {
                        Logger.logError("Couldn't locate player with ID " + user.getId() + ", in order to mark him as quit.");
                        return;
                    }
                    
                    // Add to the quit collection
                    quitPlayers.put(roomPlayer.getId(), roomPlayer);
                }
                
                // Past EnteredRoom no left-room event fires and the player stays in players, so
                // results can still find them. In FinishedTournament and Disconnected the leave is
                // ignored.
                return;
            }
            
            // Remove the player from the dictionary
            players.remove(user.getId());
            
            // Invoke event
            int count = listeners.size();
        	// Only before the tournament starts is the player removed and onPlayerLeftRoom raised.
        	for (int i = count; i > 0; i--) {
	    		listeners.get(i-1).onPlayerLeftRoom(user);
	    	}
        	listeners.endNotify();
        }
        
        @Override
        public final void onCustomData(Map<String, Object> data) {
        	// Only send updates if the tournament running
        	if (!isTournamentStarted()) {
        		return;
        	}
        	
        	// Iterate the data, parse and invoke events
        	int count = listeners.size();
        	if (count > 0) {
        		// Fields are parsed only when someone listens. "bot" must be an Integer, and 1
        		// marks the message as recording.
        		byte[] customBuffer = (byte[]) data.get("customBuffer");
        		String name = (String) data.get("name");
        		String profileImage = (String) data.get("profileImage");
        		// Placeholder used when the payload has no "id".
        		String userId = "ERROR_NO_PLAYER_ID";
        		if (data.containsKey("id")) {
        			userId = (String) data.get("id");
        		}
        		boolean recording = false;
        		if (data.containsKey("bot")) {
        			Integer reg = (Integer) data.get("bot");
        			recording = reg.intValue() == 1;
        		}
        		NextpeerTournamentCustomMessage message = new NextpeerTournamentCustomMessage(userId, name, profileImage, customBuffer, recording);
        		for (int i = count; i > 0; i--) {
    	    		listeners.get(i-1).onReceiveTournamentUpdate(message);
    	    	}
        	}
        	listeners.endNotify();
        }
        
        @Override
        public final void onTournamentStatus(Map<String, Object> status) {
        	NextpeerTournamentStatusInfo info = null;
        	ArrayList<NextpeerTournamentPlayerResult> resultObjs = new ArrayList<NextpeerTournamentPlayerResult>();
        	
        	// Retrieve main statistics
        	ArrayList<Map<String, Object>> results = (ArrayList<Map<String, Object>>) status.get("players");
        	Map<String, Object> result = null;
        	
        	// Quit players are skipped here and appended after the loop with score 0 and the quit
        	// flag, so each appears once, at the end.
        	for (Iterator<Map<String, Object>> iterator = results.iterator(); iterator.hasNext();) {
    			result = iterator.next();
    			String playerId = (String) result.get("playerId");
    			
				// Skip players that quit the room
	    		if (quitPlayers.containsKey(playerId)) {
	    			continue;
	    		}
	    		
	    		// score and isStillPlaying must be Integers. A player missing from players is left
	    		// out of the status.
	    		int score = (Integer) result.get("score");
	    		boolean playing = ((Integer) result.get("isStillPlaying")).intValue() == 1;
	    		TournamentPlayer roomPlayer = getPlayer(playerId);
	    		
	    		// Create player object and add
	    		if (roomPlayer != null) {
	                NextpeerTournamentPlayer player = new NextpeerTournamentPlayer(playerId, roomPlayer.name, roomPlayer.imageUrl, roomPlayer.recording);
	                NextpeerTournamentPlayerResult playerResults = new NextpeerTournamentPlayerResult(player, playing, false, score);
	                resultObjs.add(playerResults);
	    		}
        	}
    		
        	// Add players not in the room at this point
	    	if (quitPlayers != null && quitPlayers.size() > 0) {
	    		TournamentPlayer quitPlayer = null;
	    		for (Iterator<TournamentPlayer> iterator = quitPlayers.values().iterator(); iterator.hasNext();) {
	    			quitPlayer = iterator.next();
	    			
	                NextpeerTournamentPlayer player = new NextpeerTournamentPlayer(quitPlayer.getId(), quitPlayer.name, quitPlayer.imageUrl, quitPlayer.recording);
	                NextpeerTournamentPlayerResult playerResults = new NextpeerTournamentPlayerResult(player, false, true, 0);
	                resultObjs.add(playerResults);
            	}
	    	}
        	
        	// Create info objects
            info = new NextpeerTournamentStatusInfo(resultObjs);
            
            // Invoke events
            int count = listeners.size();
        	for (int i = count; i > 0; i--) {
        		listeners.get(i-1).onReceiveTournamentStatus(info);
        	}
        	listeners.endNotify();
        }
     
        @Override
        public final void onPreTournamentTimer(int secondsLeft) {
        	Logger.logDebug("didNotifiedAboutPreTournamentTimeLimit " + secondsLeft);
        	
            // Notify the listeners
        	int count = listeners.size();
        	for (int i = count; i > 0; i--) {
        		listeners.get(i-1).onNotifiedAboutPreTournamentTimeLimit(secondsLeft);
        	}
        	listeners.endNotify();
        }
        
        @Override
        public final void onTournamentPulse(Map<String, Object> data) {
        	// Pulses are sent only for game controlled tournaments
        	if (tournamentInfo == null || tournamentInfo.getTypeId() != TournamentItem.TournamentItemType.NPTournamentItemTypeGameControlled.getCode()) {
        		return;
        	}
        	
            // Get the users information
            ArrayList<Map<String, Object>> users = (ArrayList<Map<String, Object>>) data.get("users");
            Logger.logDebug("didReceiveTournamentPulse with " + users.size() + " players");
            
            // Populate players
            ArrayList<TournamentPlayerResult> resultObjs = new ArrayList<TournamentPlayerResult>();
            Map<String, Object> user = null;
            boolean data_has_live_users = false;
            // Entries missing userId, score or dead are skipped, as are ids found in neither
            // players nor quitPlayers.
            for (Iterator<Map<String, Object>> iterator = users.iterator(); iterator.hasNext();) {
    			user = iterator.next();
    			
    			// Parse the user information
    			String userId = (String)user.get("userId");
    			Number score = (Number) user.get("score");
    			Number dead = (Number) user.get("dead");
    			
    			if (userId == null || score == null || dead == null) {
    				Logger.logError("didReceiveTournamentPulse - Player info a tournament pulse is missing some fields, skipping. Original data is: " + user);
    				continue;
    			}
    			
    			// Find the player object
    			TournamentPlayer player = getPlayer(userId);
    			// Falls back to quitPlayers so someone who left mid-game keeps a result.
    			if (player == null) {
    				player = quitPlayers.get(userId);
    			}
    			
    			// If the player exists we are good
    			if (player == null) {
    				Logger.logError("didReceiveTournamentPulse - Can't locate player with ID  " + userId + ", skipping.");
    				continue;
    			}
    			
    			// Track whether any user is still alive
    			boolean alive = (dead.intValue() != 1);
    			// Only dead equal to 1 marks a player out; any other value counts as alive.
    			if (alive) {
    				data_has_live_users = true;
    			}
    			
    			// Create the player results object
    			TournamentPlayerResult playerResult = new TournamentPlayerResult(player, score.intValue(), alive, false);
    			resultObjs.add(playerResult);
            }
            
            // Store these results and handle the game ending
            results = resultObjs;
            
            // Invoke result event
            int count = listeners.size();
        	// The second argument is true when no user is alive, which also holds for an empty
        	// users list.
        	for (int i = count; i > 0; i--) {
        		listeners.get(i-1).onReceiveResults(resultObjs, !data_has_live_users);
        	}
        	listeners.endNotify();
        	
        	// If the game is really over, disconnect.
			if (!data_has_live_users) {
				// Disconnecting after the loop lets listeners see the results first. Once
				// disconnected, getResults returns null.
				disconnect(true);
			}
        }
        
        @Override
        public final void onFinalRanks(ArrayList<String> ranks, Map<String, Integer> scores, Map<String, Object> payload) {
        	// If the tournament was already disconnected, just return.
        	if (tournamentInfo == null) {
        		// Does nothing until a sign in has stored tournament info.
        		return;
        	}
        	
        	// Check if match data was received
        	if (payload != null) {
        		// Match data is handled before the game-controlled check, so secondsLeft updates
        		// for both tournament types.
        		// The payload is the event's matchData map already.
        		handleMatchOverData(payload);
        	}
        	
        	// If the game is controlled by the game, instead of the server, ignore the results 
        	if (tournamentInfo.getTypeId() == TournamentItem.TournamentItemType.NPTournamentItemTypeGameControlled.getCode()) {
        		// Game-controlled tournaments get their results from pulses instead.
        		return;
        	}
        	 
            Logger.logDebug("didReceiveFinalRankings");
            
        	// Invoke result event and create user accounts
            ArrayList<TournamentPlayerResult> resultObjs = new ArrayList<TournamentPlayerResult>();
            
            // Create base objects for players
            String playerId;
            // Results follow the order of ranks. Ids missing from players or from scores are
            // logged and skipped.
            for (Iterator<String> iterator = ranks.iterator(); iterator.hasNext();) {
    			playerId = iterator.next();
    			
    			// Find the player object
            	TournamentPlayer player = getPlayer(playerId);
    			if (player == null) {
            		Logger.logError("didReceiveFinalRankings - Can't locate player with ID  " + playerId + ", skipping. Count of players " + players.size());
            		continue;
            	}
            	
            	Integer score = scores.get(playerId);
            	if (score == null) {
                    Logger.logError("didReceiveFinalRankings - Couldn't restore a score for player with ID " + playerId + ", skipping.");
                    continue;
                }
                
            	// Create the player
            	TournamentPlayerResult playerResult = new TournamentPlayerResult(player, score.intValue(), false, false);
            	resultObjs.add(playerResult);
            }
            
            // Add the players whom are not in the room, marking them as quit
            for (TournamentPlayer player : quitPlayers.values()) {
	            // Quit players are appended after the ranked ones, with score 0 and the quit flag.
	            TournamentPlayerResult playerResult = new TournamentPlayerResult(player, 0, false, true);
            	resultObjs.add(playerResult);
            }
            
            // Store final results
            results = resultObjs;
            
            // Invoke result event
            int count = listeners.size();
        	for (int i = count; i > 0; i--) {
        		listeners.get(i-1).onReceiveResults(resultObjs, true);
        	}
        	listeners.endNotify();
        	
			// Final rankings always end the session, after listeners have received the results.
			disconnect(true);
        }
                
        @Override
        public final void onNotification(byte[] customBuffer, String userId) {
        	// Only send notifications if the tournament running
        	if (!isTournamentStarted()) {
        		return;
        	}
        	
        	// Iterate the data, parse and invoke events
        	int count = listeners.size();
        	if (count > 0) {
        		TournamentPlayer player = getPlayer(userId);
	        	// The sender is looked up in the room, then among quit players. An unknown
	        	// sender's message is dropped.
	        	if (player == null) {
	        		player = quitPlayers.get(userId);
	        	}
	            if (player == null) {
	                listeners.endNotify();
	                return;
	            }
            		
            	NextpeerTournamentCustomMessage message = new NextpeerTournamentCustomMessage(userId, player.name, player.imageUrl, customBuffer, player.recording);
        		for (int i = count; i > 0; i--) {
    	    		listeners.get(i-1).onReceiveUnreliableTournamentUpdate(message);
    	    	}
        		listeners.endNotify();
        	}
        }
        
        @Override
        public final void onShowPlayNow() {
        	// Set that the play now was in fact received
        	playNowShown = true;
        	
        	// Invoke array event
        	int count = listeners.size();
	    	for (int i = count; i > 0; i--) {
	    		listeners.get(i-1).onReceiveShowPlayNow();
	    	}
	    	listeners.endNotify();
        }
        
        ///----------------------
	    /// Match methods
	    ///---------------------
	
	    /**
	     * Handles match over data.
	     */
        private void handleMatchOverData(Map<String, Object> matchData) {
	    	// Parse and verify (first data)
	        Logger.logDebug("handleMatchOverData - " + matchData);
	    	// Requires a "data" map holding an Integer "secondsLeft". Anything else leaves
	    	// secondsLeft unchanged and fires no event.
	    	if (matchData == null || !matchData.containsKey("data")) {
	    		return;
	    	}
	    	Map<String, Object> data = (Map<String, Object>) matchData.get("data");
	    	if (!data.containsKey("secondsLeft")) {
	    		return;
	    	}
	    	
	    	// Read secondsLeft if exists and invoke event
	    	int secondsLeft = ((Integer) data.get("secondsLeft")).intValue();
	    	// Stored so getSecondsLeft can still return it after the event.
	    	TournamentManager.this.secondsLeft = secondsLeft;
	    	int count = listeners.size();
        	for (int i = count; i > 0; i--) {
	    		listeners.get(i-1).onReceiveMatchDetails(((Integer) secondsLeft).intValue());
	    	}
        	listeners.endNotify();
        }
    }
}
