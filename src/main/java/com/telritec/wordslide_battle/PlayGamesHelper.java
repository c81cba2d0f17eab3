package com.telritec.wordslide_battle;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import com.google.android.gms.common.images.ImageManager;
import com.google.android.gms.games.multiplayer.Invitation;
import com.google.android.gms.games.multiplayer.Participant;
import com.google.android.gms.games.multiplayer.realtime.RealTimeMessage;
import com.google.android.gms.games.multiplayer.realtime.Room;

import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Map.Entry;

// helper class that handles all Google play services, matches the methods of the GameViewCallbacks API
public class PlayGamesHelper implements com.google.android.gms.games.achievement.OnAchievementsLoadedListener, com.google.android.gms.games.multiplayer.OnInvitationReceivedListener,
		com.google.android.gms.games.multiplayer.realtime.RealTimeMessageReceivedListener, com.google.android.gms.games.multiplayer.realtime.RoomStatusUpdateListener,
		com.google.android.gms.games.multiplayer.realtime.RoomUpdateListener, com.google.example.games.basegameutils.GameHelperListener, GameViewCallbacks{
	/**
	 * Also used as the log tag by InvitationCheckCallback and AvatarLoadCallback.
	 */
	static final String TAG = PlayGamesHelper.class.getSimpleName();

	// request codes for the Google Play Services activities
	private static final int RC_ACHIEVEMENT_UI = 500;
	/**
	 * Results for RC_ACHIEVEMENT_UI and RC_LEADERBOARD_UI have no case in handleActivityResult, so
	 * they go to its default branch.
	 */
	private static final int RC_LEADERBOARD_UI = 501;
	private static final int RC_INVITATION_BOX = 502;
	private static final int RC_WAITING_ROOM = 503;
	private static final int RC_SELECT_PLAYERS = 504;
	
	// connects to the Google PlayGames api (code in their kit)
    protected com.google.example.games.basegameutils.GameHelper gameHelper;

    // objects that connect achievement id string, local enum, and public access for the user
	Activity activity;
	/**
	 * The forward and reverse maps are filled together in initAchievementMaps; the reverse maps
	 * turn id strings in loaded results back into enums.
	 */
	Map<Achievement, String> achievementIds = new HashMap<Achievement, String>();
	Map<String, Achievement> achievementTypes = new HashMap<String, Achievement>();
	Map<IncrementalAchievement, String> incrementalIds = new HashMap<IncrementalAchievement, String>();
	Map<String, IncrementalAchievement> incrementalTypes = new HashMap<String, IncrementalAchievement>();

	MultiplayerMatch session; // current screen, nulled when results are displayed
	WordSlideGame host;
	
	// match connection management
	ProgressDialog waitDialog;	
	/**
	 * Stays null until a room callback fills it; every send loop iterates it, so nothing can be
	 * sent before a room exists.
	 */
	ArrayList<Participant> participants = null;
	String roomId = null;
	String selfId = null;
	/**
	 * Layout: byte 0 is 'S', bytes 1-8 hold the send time as a big-endian long. Example: a time of
	 * 258 gives 'S',0,0,0,0,0,0,1,2.
	 */
	byte[] stateBuffer = new byte[9];
	private long lastSendTime;
    /**
     * Set only when the client reports a launch invitation in onSignInSucceeded; cleared again by
     * acceptPendingInvite.
     */
    private String pendingInviteId = null;
    /**
     * A single byte of -1; the receiver reads a first byte of -1 as the opponent leaving, so no
     * other packet may begin with it.
     */
    private byte[] leaveBuffer = {-1};

    /**
     * initAchievementMaps must run after activity is assigned, since it reads every id string
     * through it.
     */
    PlayGamesHelper(Activity activity) {
    	this.activity = activity;
    	gameHelper = new com.google.example.games.basegameutils.GameHelper(activity);
        gameHelper.setup(this, 1);
        gameHelper.setSigningInMessage(activity.getString(R.string.signing_in));
        gameHelper.setSigningOutMessage(activity.getString(R.string.signing_out));
        initAchievementMaps();
    }
        
    // start a new game session when the new match screen is displayed
	private void startSession() {
        // Replaces any earlier session and makes it the host's director at once, unlike
        // resetSession, which defers the attach.
        session = new MultiplayerMatch(host);
        host.setDirector(session);
	}
    
	// Build the update message for this screen into a Google Play Services network package and send it over the network
	private void broadcastState() {
    	if (session != null) {
    		// update the timestamp, send it 
        	stateBuffer[0] = 'S';
        	// The send time doubles as this player's seed; the peer receives the same value in the
        	// 'S' packet and stores it as its opponent seed.
        	lastSendTime = System.currentTimeMillis();
    		session.setPlayerSeed(lastSendTime);

    		// store the time as a long in a byte array
    		byte[] time = longToBytes(lastSendTime);
			// Copies the 8 time bytes into indices 1-8; the buffer must stay 9 bytes long to pass
			// the receiver's length check.
			for (int i = 1; i < stateBuffer.length; i++) {
    			stateBuffer[i] = time[i - 1];    			
    		}
			
			// loop over the participants in this session, send the time update to every peer
			for (Participant p : participants) {
	            // This player and any participant not at STATUS_JOINED are skipped.
	            if (!p.getParticipantId().equals(selfId)) {
	            	if (p.getStatus() == Participant.STATUS_JOINED) {
	            		gameHelper.getGamesClient().sendReliableRealTimeMessage(null, stateBuffer, roomId, p.getParticipantId());
	            	}
	            }
	        }
    	}
    }
	
	private void broadcastLeave() {
    	// Needs roomId, so callers must run this before leaveRoom clears it.
    	if (roomId != null) {
			// loop over the participants in this session, send the leave marker to every peer
			for (Participant p : participants) {
	            if (!p.getParticipantId().equals(selfId)) {
	            	if (p.getStatus() == Participant.STATUS_JOINED) {
	            		gameHelper.getGamesClient().sendReliableRealTimeMessage(null, leaveBuffer, roomId, p.getParticipantId());
	            	}
	            }
	        }
    	}
    }
	
	/**
	 * waitDialog is never nulled here, so a later call dismisses the same dialog again.
	 */
	private void dismissWaitDialog() {
		// can be called from multiple places, only dismiss if the dialog was shown
		if (waitDialog != null) {
			waitDialog.dismiss();
		}
	}
    
	private long readLong(byte[] traffic, int startIndex) {
		// utility method, converts binary array of data from a Google Play Services network package into a long
		ByteBuffer buffer = ByteBuffer.allocate(8);
		// Needs at least startIndex + 8 bytes in traffic, or put throws IndexOutOfBoundsException;
		// the receive path checks the length first.
		buffer.put(traffic, startIndex, 8);
		((Buffer) buffer).flip();
		return buffer.getLong();
	}

	/**
	 * Returns null for a type with no entry, after logging it.
	 */
	private String getIncrementalId(IncrementalAchievement type) {
        // take an achievement enum, return the Google Play Services connected string
		String achievementId = null;
		if (incrementalIds.containsKey(type)) {
			achievementId = incrementalIds.get(type);
		} else {
			com.badlogic.gdx.Gdx.app.log(TAG, "Unexpected Achievements.IncrementalTypes in getId(): " + type);
		}
		return achievementId;
    }
	
	private void handleAutomatchResult(final int resultCode, final Intent data) {
    	// Returning from the Find An Opponent menu screen, take the chosen opponents
		if (resultCode == Activity.RESULT_OK) {
			// Get the invitee list.
			final ArrayList<String> invitees = data.getStringArrayListExtra("players");

			// An empty selection drops the session and starts no room.
			if(invitees.isEmpty()) {
				clearSession();
				return;				
			} else {
				final String pid = invitees.get(0);
				host.achievementManager.recordInvitedFriend(pid);
			}
			
			// Get some information on how to auto-match the user.
			final int minAutoMatchPlayers = data.getIntExtra("min_automatch_players", 0);
			final int maxAutoMatchPlayers = data.getIntExtra("max_automatch_players", 0);

			Bundle autoMatchCriteria = null;
			if (minAutoMatchPlayers > 0 || maxAutoMatchPlayers > 0) {
				autoMatchCriteria = com.google.android.gms.games.multiplayer.realtime.RoomConfig.createAutoMatchCriteria(minAutoMatchPlayers, maxAutoMatchPlayers, 0L);
			}

			final com.google.android.gms.games.multiplayer.realtime.RoomConfig.Builder rtmConfigBuilder = com.google.android.gms.games.multiplayer.realtime.RoomConfig.builder(this);
			rtmConfigBuilder.addPlayersToInvite(invitees);
			rtmConfigBuilder.setMessageReceivedListener(this);
			rtmConfigBuilder.setRoomStatusUpdateListener(this);
			if(autoMatchCriteria != null) {
				rtmConfigBuilder.setAutoMatchCriteria(autoMatchCriteria);
			}

			// The screen stays on from here until a failed room callback, leaveRoom or leaveGame
			// lets it sleep.
			keepScreenOn();
			gameHelper.getGamesClient().createRoom(rtmConfigBuilder.build());
		} else {
			clearSession();	// user canceled, throw away MultiplayerMatch
		}
	}

    private void loadParticipantAvatar(Participant p) {
    	// True for every participant except this player; AvatarLoadCallback hands it to setAvatar
    	// as isOpponent.
    	boolean isOpponent = !p.getParticipantId().equals(selfId);
		ImageManager imageManager = ImageManager.create(activity);
		Uri imageUri = p.getIconImageUri();
		// Without an image URI the texture is cleared right away and nothing is loaded.
		if(imageUri != null) {
			imageManager.loadImage(new AvatarLoadCallback(this, isOpponent), imageUri);
		} else {
			setAvatar(null, isOpponent);
		}
    }
    
	private void showWaitDialog(String message, DialogInterface.OnCancelListener listener) {
		activity.runOnUiThread(new ShowWaitDialogRunnable(this, message, listener));
    }
    
	private void showMessage(String title, String message) {
		activity.runOnUiThread(new ShowMessageRunnable(this, title, message));
    }

	// converts the loaded avatar image into a texture for the player or the opponent
	void setAvatar(byte[] image, boolean isOpponent) {
		// A null or empty image leaves avatar null, which clears the texture for that side.
		// session must be non-null when this runs.
		com.badlogic.gdx.graphics.Pixmap avatar = null;
		if(image != null && image.length > 0) {
			avatar = TextureLoader.loadTextureFromBytes(image, 128, 128);
		}
		
		if(isOpponent) {
			session.setRightTexture(avatar);
		} else {
			session.setLeftTexture(avatar);
		}
	}
    
	/**
	 * ByteBuffer writes big-endian, so the most significant byte comes first, matching readLong.
	 * Example: 1 becomes 0,0,0,0,0,0,0,1.
	 */
	private byte[] longToBytes(long x) {
		// utility method, converts a long into a binary array for Google Play Services network comms
	    ByteBuffer buffer = ByteBuffer.allocate(8);
	    buffer.putLong(x);
	    return buffer.array();
	}
    
    /**
     * Returns null for a type with no entry, after logging it.
     */
    private String getAchievementId(Achievement type) {
        // take an achievement enum, return the Google Play Services connected string
		String achievementId = null;
		if (achievementIds.containsKey(type)) {
			achievementId = achievementIds.get(type);
		} else {
			com.badlogic.gdx.Gdx.app.log(TAG, "Unexpected Achievements.Types in getId(): " + type);
		}
		return achievementId;
    }
    
    private void handleInvitationResult(int responseCode, Intent intent) {
    	if (responseCode == Activity.RESULT_OK) {
        	// get the invitation ID, pass it to the shared code for connection
            Bundle extras = intent.getExtras();
            Invitation invite = extras.getParcelable("invitation");
            final String invitationId = invite.getInvitationId();
            joinInvitedRoom(invitationId);
        }
    }
    
    private void showToast(String text) {
		activity.runOnUiThread(new ShowToastRunnable(this, text));
    }
    
    private void updateAvatars() {
    	// load the participants' avatars into textures, and store the opponent's name
    	if (session != null) {
    		// participants must already be filled. If there are several other participants, the
    		// last one iterated sets opponentName.
    		for (Participant p : participants) {
    			loadParticipantAvatar(p);
    			if(!p.getParticipantId().equals(selfId)){
    				session.opponentName = p.getDisplayName();
    			}
    		}
    	}
    }
    
	/**
	 * session is assigned now, but setDirector runs later through SessionAttachRunnable, which
	 * reads session at that point.
	 */
	private void resetSession() {
        session = new MultiplayerMatch(host);
        com.badlogic.gdx.Gdx.app.postRunnable(new SessionAttachRunnable(this));
    }

    /**
     * session is nulled only when SessionDetachRunnable runs, so messages that arrive before then
     * still reach the old match.
     */
    private void clearSession() {
        com.badlogic.gdx.Gdx.app.postRunnable(new SessionDetachRunnable(this));
    }
    
    // ************************************************************************************************************************************
    // wrappers and implementation for GamesClient library methods
    //
    
	@Override
	public void onSignInFailed() {
	}

	@Override
	public void submitMatchScore(int score) {
        // update the match score leaderboard
        if (isSignedIn()){
            String id = activity.getString(R.string.leaderboard_best_match_score);
            gameHelper.getGamesClient().submitScore(id, score);
        }		
	}

	protected void handleActivityResult(int requestCode, int responseCode, Intent intent) {
    	// Request codes this class started are handled here; every other code goes to
    	// gameHelper.onActivityResult, including those of the achievement and leaderboard screens.
    	switch (requestCode) {
    	case RC_INVITATION_BOX:
    		handleInvitationResult(responseCode, intent);
    		break;
    	case RC_WAITING_ROOM:
    		// returning from the 'All Invites/Players' waiting rooms during a match
    		if (responseCode == Activity.RESULT_OK) {
                // Sends the first 'S' packet, which also sets this player's seed.
                broadcastState();			// Start trading state packets!
            } else if(responseCode == Activity.RESULT_CANCELED) {
            	leaveRoom();
            	clearSession();	// user canceled in All Invites/Players room, throw away MultiplayerMatch
            } else if(responseCode == 10005) {
            	// Result code 10005 is handled exactly like a cancel.
            	leaveRoom();
            	clearSession();	// the player left the room from the 'All Invites/Players' waiting rooms
            }
    		break;
    	case RC_SELECT_PLAYERS:
    		handleAutomatchResult(responseCode, intent);
    		break;
    	default:
    		gameHelper.onActivityResult(requestCode, responseCode, intent);
    	}
	}

	/**
	 * Syncs only on status 0, while signed in, and once achievementManager has loaded. Otherwise sync
	 * stays disabled, so syncAchievements can request the load again.
	 */
	@Override
	public void onAchievementsLoaded(int statusCode, com.google.android.gms.games.achievement.AchievementBuffer achievements) {
		// loops over the loaded achievement collection and syncs it with local progress when we sign in
		if(statusCode == 0 && (isSignedIn() && host.achievementManager.loaded)) {
			int count = achievements.getCount();
			// A count other than the mapped total (18 standard plus 8 incremental, 26) is only
			// logged; the loop still runs.
			if(count != achievementIds.size() + incrementalIds.size()) {
				com.badlogic.gdx.Gdx.app.log(TAG, "Unexpected number of achievements loaded in onAchievementsLoaded(): " + count);
			}
			Achievement sAchievement;
			IncrementalAchievement iAchievement;
			for(int i = 0; i < count; ++i) {
				com.google.android.gms.games.achievement.Achievement curAchievement = achievements.get(i);
				String achievementId = curAchievement.getAchievementId();
				if(achievementTypes.containsKey(achievementId)) {
					sAchievement = achievementTypes.get(achievementId);
					boolean isLocalCompleted = host.achievementManager.isUnlocked(sAchievement);
					// An api state of 0 counts as unlocked. Whichever side lacks the unlock is
					// brought up to date, and matching states send nothing.
					int apiState = curAchievement.getState();
					if(apiState != 0 && isLocalCompleted) {
						// post to google, mark as completed
						gameHelper.getGamesClient().unlockAchievement(achievementId);
					} else if(apiState == 0 && !isLocalCompleted) {
						// post to local list, mark as completed
						host.achievementManager.markUnlocked(sAchievement);
					}
				} else if(incrementalTypes.containsKey(achievementId)) {
					iAchievement = incrementalTypes.get(achievementId);
					int localProgress = host.achievementManager.getProgress(iAchievement);
					int apiProgress = curAchievement.getCurrentSteps();
					// Only the lower side is raised, by the difference. Example: local 7 and api 4
					// passes 3 to the client, local 4 and api 7 adds 3 locally; equal values do
					// nothing.
					if(apiProgress < localProgress) {
						// post the missing progress to google
						gameHelper.getGamesClient().incrementAchievement(achievementId, localProgress - apiProgress);
					} else if(apiProgress > localProgress) {
						// post the missing progress to the local list
						host.achievementManager.addProgress(iAchievement, apiProgress - localProgress);
					}
				} else {
					com.badlogic.gdx.Gdx.app.log(TAG, "Unexpected achievement loaded in onAchievementsLoaded(). Name=" + curAchievement.getName() + "; id=" + achievementId);
				}
			}
			// close() is called on both branches, so the loaded collection is handed back whether or
			// not it was used.
			achievements.close();

			// write achievements to phone local memory, mark the sync as complete
			host.achievementManager.save();
			// Enabled only after save, so syncAchievements requests no further loads.
			host.achievementManager.setSyncEnabled(true);
		} else {
			achievements.close();
		}
	}

	@Override
	public void onLeftRoom(int statusCode, String leftRoomId) {
	}

	protected void onStart(Activity activity) {
		gameHelper.onStart(activity);
	}

	@Override
	public void onRoomCreated(int statusCode, Room room) {
		// the network sub-system has created a match room, time to update the UI if most players have joined
		// RoomUpdateListener method, part of automate match
		if (statusCode != 0) {
			com.badlogic.gdx.Gdx.app.log(TAG, "*** Error: onRoomCreated, status " + statusCode);
			showGameError();
			allowScreenSleep();
			return;
		}
		showWaitingRoom(room);
	}

	@Override
	public void onInvitationReceived(Invitation invitation) {
        // The inviter's display name, not an invitation id, is what ResolveInviteRunnable receives
        // as inviterName.
        final String inviterName = invitation.getInviter().getDisplayName();
        final MainMenuScreen invitationResponder = host.getMenuScreen();
        com.badlogic.gdx.Gdx.app.postRunnable(new ResolveInviteRunnable(this, invitationResponder, inviterName));
	}

	@Override
	public void onRealTimeMessageReceived(RealTimeMessage message) {
    	// only process this message if the user is currently in a match
    	if(session == null){
    		return;
    	}
    	byte[] messageBuffer = message.getMessageData();
    	if(messageBuffer == null || messageBuffer.length == 0) {
    		return;
    	}
   		// The first byte picks the packet type: 'S' for state, -1 for leave; any other value is
   		// taken as the round number of a word packet.
   		byte messageType = messageBuffer[0];
    	if(messageType == 'S') {
    		// received a start state package
    		if(messageBuffer.length < stateBuffer.length) {
    			// State packets shorter than 9 bytes are dropped, since readLong needs bytes 1 to
    			// 8.
    			return;
    		}
    		long otherSeed = readLong(messageBuffer, 1);
    		session.setOpponentSeed(otherSeed);
    	} else if(messageType == -1){
    		// the opponent left the match
    		session.onPause();
        } else {
    		// Mirrors sendWords: the same 1400 argument and that round's board. Keep both ends in
    		// step.
    		char[] letters = session.getBoard(messageType);
    		NibbleWordCodec codec = new NibbleWordCodec(1400, letters);
    		ArrayList<String> newWords = codec.decodeWords(messageBuffer);
    		session.setOpponentWords(newWords, messageType);
    	}
	}

	@Override
	public void onRoomConnecting(Room room) {
		updateParticipants(room);
	}

	@Override
	public void onPeerInvitedToRoom(Room room, List<String> participantIds) {
		updateParticipants(room);
	}

	@Override
	public void checkForInvites(MessageListener invitePrompt) {
		// ask if we have any pending match invites, do nothing if signed out
		// search for any unprocessed invites via the Google Play Services API, notify only the first invitation
    	if(isSignedIn() ) {
    		// When signed out nothing is called, and invitePrompt never hears back.
    		gameHelper.getGamesClient().loadInvitations(new InvitationCheckCallback(this, invitePrompt));
    	}
	}

	public void setHost(WordSlideGame wordSlideGame) {
		host = wordSlideGame;
	}

	@Override
	public void incrementAchievement(IncrementalAchievement type, int value) {
    	if(isSignedIn()) {
	        String id = getIncrementalId(type);
	        gameHelper.getGamesClient().incrementAchievement(id, value);
    	}
	}

	@Override
	public void unlockAchievement(Achievement type) {
    	if(isSignedIn()) {
	        String id = getAchievementId(type);
	        gameHelper.getGamesClient().unlockAchievement(id);
    	}
	}

	@Override
	public void onP2PConnected(String participantId) {
		// unused method required by the RoomStatusUpdateListener interface
	}

	@Override
	public void sendWords(ArrayList<String> words, char[] letters, byte round) {
		// The receiver sends any packet whose first byte is neither 'S' nor -1 to the word
		// decoder. This loop skips the same participants as broadcastState.
		NibbleWordCodec codec = new NibbleWordCodec(1400, letters);
		byte[] wordBuffer = codec.encodeWords(words, round);
		for (Participant p : participants) {
            if (!p.getParticipantId().equals(selfId)) {
            	if (p.getStatus() == Participant.STATUS_JOINED) {
            		gameHelper.getGamesClient().sendReliableRealTimeMessage(null, wordBuffer, roomId, p.getParticipantId());
            	}
            }
        }
	}
	
	/**
	 * When gameHelper.getInvitationId() returns an id, it is kept as pendingInviteId and achievement sync is
	 * skipped on this call.
	 */
	@Override
	public void onSignInSucceeded() {
		MainMenuScreen invitationResponder = host.getMenuScreen();
		invitationResponder.onSignStateChanged();
		
		gameHelper.getGamesClient().registerInvitationListener(this);

        // remember the invitation if this was launched through one
        if (gameHelper.getInvitationId() != null) {
	        pendingInviteId = gameHelper.getInvitationId();
        } else {
        	syncAchievements();		// push all local achievements to google
        }
	}

	@Override
	public void submitRoundScore(int score) {
        // update the round score leaderboard
        if (isSignedIn()){
            String id = activity.getString(R.string.leaderboard_best_round_score);
            gameHelper.getGamesClient().submitScore(id, score);
        }
	}

	@Override
	public void onJoinedRoom(int status, Room room) {
		// occurs after connecting players into a match room
		// RoomUpdateListener method, part of automate match
		if(status != 0) {
			com.badlogic.gdx.Gdx.app.log(TAG, "*** Error: onRoomConnected, status " + status);
			showGameError();
			allowScreenSleep();
			return;
		}
		showWaitingRoom(room);		// show the match waiting room, run automate match
	}

	@Override
	public void onRoomAutoMatching(Room room) {
		updateParticipants(room);
	}

	@Override
	public void onPeerDeclined(Room room, List<String> participantIds) {
		// required by the RoomStatusUpdateListener interface
		updateParticipants(room);
	}

	@Override
	public void onP2PDisconnected(String participantId) {
	}

	@Override
	public void signIn() {
		activity.runOnUiThread(new SignInRunnable(this));
	}

	@Override
	public void onRoomConnected(int statusCode, Room room) {
		if (statusCode != 0) {
			com.badlogic.gdx.Gdx.app.log(TAG, "*** Error: onRoomConnected, status " + statusCode);
			showGameError();
			allowScreenSleep();
			return;
		}
		// The participant list is refreshed first because updateAvatars iterates it.
		updateParticipants(room);
		updateAvatars();
	}

	/**
	 * Fills roomId, participants and selfId, which the send loops and avatar code rely on.
	 */
	@Override
	public void onConnectedToRoom(Room room) {
		roomId = room.getRoomId();
		participants = room.getParticipants();								// extract player data from the room connection info
        selfId = room.getParticipantId(gameHelper.getGamesClient().getCurrentPlayerId());					// extract this player data from the room connection info
    }

	@Override
	public void onPeerJoined(Room room, List<String> participantIds) {
		updateParticipants(room);
	}

	/**
	 * Builds a fresh session before joining; resetSession defers attaching it to the host.
	 */
	void joinInvitedRoom(String invitationId) {
		// build the room config for the invitation and join its room
		com.google.android.gms.games.multiplayer.realtime.RoomConfig.Builder rtmConfigBuilder = com.google.android.gms.games.multiplayer.realtime.RoomConfig.builder(this);
		rtmConfigBuilder.setInvitationIdToAccept(invitationId).setMessageReceivedListener(this)
				.setRoomStatusUpdateListener(this);
		keepScreenOn();
		resetSession();
		gameHelper.getGamesClient().joinRoom(rtmConfigBuilder.build());
	}

	@Override
	public void signOut() {
		activity.runOnUiThread(new SignOutRunnable(this));
	}

	@Override
	public void onDisconnectedFromRoom(Room room) {
		updateParticipants(room);
		// With roomId cleared, broadcastLeave and leaveRoom no longer act on this room.
		roomId = null;
	}

	@Override
	public void onPeersConnected(Room room, List<String> participantIds) {
		updateParticipants(room);
	}

	@Override
	public void showAchievements() {
    	if (isSignedIn()) {
            activity.startActivityForResult(gameHelper.getGamesClient().getAchievementsIntent(), RC_ACHIEVEMENT_UI);
        } else {
        	showToast(activity.getString(R.string.achievements_not_available));
        }
	}

	void showWaitingRoom(Room room) {
        // display the match waiting room
        Intent i = gameHelper.getGamesClient().getRealTimeWaitingRoomIntent(room, 2);
        activity.startActivityForResult(i, RC_WAITING_ROOM);
        // The wait dialog is dismissed only after the waiting-room activity has been started.
        dismissWaitDialog();
    }
	
	@Override
	public void onPeersDisconnected(Room room, List<String> participantIds) {
		updateParticipants(room);
	}

	@Override
	public void syncAchievements() {
		// load the achievements from google, the result syncs them with the local ones
		if (isSignedIn() && host != null && host.achievementManager != null && !host.achievementManager.isSyncEnabled()) {
			gameHelper.getGamesClient().loadAchievements(this, true);
        }
	}
	
	void updateParticipants(Room room) {
		// Replaces the list on every membership callback; roomId and selfId are left as they are.
		participants = room.getParticipants();
	}

	@Override
	public void onPeerLeft(Room room, List<String> participantIds) {
		updateParticipants(room);
		// Besides refreshing participants, pauses the session if one exists.
		if (session != null) {
			session.onPause();
		}
	}

	@Override
	public void showLeaderboards() {
    	if (isSignedIn()) {
            activity.startActivityForResult(gameHelper.getGamesClient().getAllLeaderboardsIntent(), RC_LEADERBOARD_UI);
        } else {
        	showToast(activity.getString(R.string.leaderboards_not_available));
        }
	}

	@Override
	public boolean isSignedIn() {
		return gameHelper.isSignedIn();
	}

	@Override
	public void showInvitationInbox() {
    	if (isSignedIn()) {
            activity.startActivityForResult(gameHelper.getGamesClient().getInvitationInboxIntent(), RC_INVITATION_BOX);
        } else {
        	showToast(activity.getString(R.string.invitation_inbox_not_available));
        }		
	}

	@Override
	public boolean hasPendingInvite() {
		return pendingInviteId != null;
	}

	@Override
	public void acceptPendingInvite() {
		String idToProcess = pendingInviteId;
        // Cleared before joining, so hasPendingInvite is already false during the join.
        pendingInviteId = null;
        joinInvitedRoom(idToProcess);
	}

	@Override
	public boolean supportsMultiplayer() {
		return true;
	}

	@Override
	public boolean supportsAchievements() {
		return true;
	}

	@Override
	public boolean supportsLeaderboards() {
		return true;
	}
	
	void showGameError() {
		showMessage(activity.getString(R.string.error), activity.getString(R.string.game_problem));
	}
	
    void keepScreenOn() {
    	// keep the screen active, used by match setup methods
    	activity.runOnUiThread(new KeepScreenOnRunnable(this));
    }
    
    void allowScreenSleep() {
    	// allow normal screen dimming, used by match setup methods
    	activity.runOnUiThread(new AllowScreenSleepRunnable(this));
  	}
    
	protected void leaveGame() {
		// Must come before leaveRoom, which nulls roomId and would turn the leave message into a no-op.
		broadcastLeave();
		leaveRoom();
		allowScreenSleep();
		gameHelper.onStop();
	}
	
	@Override
	public void leaveRoom() {
		// disconnect from the room, allow the screen to sleep again
		allowScreenSleep();
		// roomId is nulled after leaving, so a second call skips the leave.
		if (roomId != null) {
			gameHelper.getGamesClient().leaveRoom(this, roomId);
			roomId = null;
		}
	}

	@Override
	public void startQuickGame() {
    	if (!isSignedIn()) {
    		showToast(activity.getString(R.string.quick_game_not_available));
			 return;
        }

    	// The session exists before match-making starts, so messages received meanwhile are not
    	// dropped.
    	startSession();
    	showWaitDialog("Connecting to game rooms...", new WaitCancelListener(this));
    	// The same factory as the automatch criteria, with min and max both 1.
    	Bundle autoMatchCriteria = com.google.android.gms.games.multiplayer.realtime.RoomConfig.createAutoMatchCriteria(1, 1, 0L);
    	com.google.android.gms.games.multiplayer.realtime.RoomConfig.Builder rtmConfigBuilder = com.google.android.gms.games.multiplayer.realtime.RoomConfig.builder(this);
    	rtmConfigBuilder.setMessageReceivedListener(this);
    	rtmConfigBuilder.setRoomStatusUpdateListener(this);
    	rtmConfigBuilder.setAutoMatchCriteria(autoMatchCriteria);
		keepScreenOn();
		gameHelper.getGamesClient().createRoom(rtmConfigBuilder.build());			// kick off the match-making
    }

	@Override
	public void invitePlayers() {
    	if (!isSignedIn() ) {
            showToast(activity.getString(R.string.invite_players_not_available));
            return;
        }
    	startSession();			// create empty session object, while player selects opponent
    	Intent intent = gameHelper.getGamesClient().getSelectPlayersIntent(1, 1);
        activity.startActivityForResult(intent, RC_SELECT_PLAYERS);
	}
	
	void initAchievementMaps() {
		// Connect the abstract achievement to the Google ID string
		achievementIds.put(Achievement.LEXOPHILE, activity.getString(R.string.achievement_lexophile));
		achievementIds.put(Achievement.SESQUIPEDALIAN, activity.getString(R.string.achievement_sesquipedalian));
		achievementIds.put(Achievement.APPRENTICE, activity.getString(R.string.achievement_apprentice));
		achievementIds.put(Achievement.WORD_EXPERT, activity.getString(R.string.achievement_word_expert));
		achievementIds.put(Achievement.WORD_MASTER, activity.getString(R.string.achievement_word_master));
		achievementIds.put(Achievement.WORD_VIRTUOSO, activity.getString(R.string.achievement_word_virtuoso));
		achievementIds.put(Achievement.SMOKIN, activity.getString(R.string.achievement_smokin));
		achievementIds.put(Achievement.HOT_STREAK, activity.getString(R.string.achievement_hot_streak));
		achievementIds.put(Achievement.YOURE_ON_FIRE, activity.getString(R.string.achievement_youre_on_fire));
		achievementIds.put(Achievement.FAST, activity.getString(R.string.achievement_fast));
		achievementIds.put(Achievement.SCREAMIN, activity.getString(R.string.achievement_screamin));
		achievementIds.put(Achievement.HYPERSONIC, activity.getString(R.string.achievement_hypersonic));		
		achievementIds.put(Achievement.FRIENDLY, activity.getString(R.string.achievement_friendly));
		achievementIds.put(Achievement.COME_FROM_BEHIND, activity.getString(R.string.achievement_come_from_behind));
		achievementIds.put(Achievement.HEARTBREAKER, activity.getString(R.string.achievement_heartbreaker));
		achievementIds.put(Achievement.BLOWOUT_VICTORY, activity.getString(R.string.achievement_blowout_victory));
		achievementIds.put(Achievement.TIE, activity.getString(R.string.achievement_tie));
		achievementIds.put(Achievement.CLOSE_CALL, activity.getString(R.string.achievement_close_call));
		// The reverse map is built from the forward one, so id strings must be distinct: a
		// repeated id keeps only one enum, picked by HashMap order.
		Iterator<Entry<Achievement,String>> it = achievementIds.entrySet().iterator();
		while(it.hasNext()) {
			Map.Entry<Achievement, String> pairs = it.next();
			achievementTypes.put(pairs.getValue(), pairs.getKey());
		}
		
		// Connect the abstract achievement to the Google ID string
		incrementalIds.put(IncrementalAchievement.JOURNEYMAN, activity.getString(R.string.achievement_journeyman));
		incrementalIds.put(IncrementalAchievement.GLADIATOR, activity.getString(R.string.achievement_gladiator));
		incrementalIds.put(IncrementalAchievement.VETERAN, activity.getString(R.string.achievement_veteran));
		incrementalIds.put(IncrementalAchievement.GREGARIOUS, activity.getString(R.string.achievement_gregarious));
		incrementalIds.put(IncrementalAchievement.SOCIAL_BUTTERFLY, activity.getString(R.string.achievement_social_butterfly));
		incrementalIds.put(IncrementalAchievement.WINNER, activity.getString(R.string.achievement_winner));
		incrementalIds.put(IncrementalAchievement.CONTENDER, activity.getString(R.string.achievement_contender));
		incrementalIds.put(IncrementalAchievement.CHAMPION, activity.getString(R.string.achievement_champion));
		Iterator<Entry<IncrementalAchievement,String>> incrementalIt = incrementalIds.entrySet().iterator();
		while(incrementalIt.hasNext()) {
			Map.Entry<IncrementalAchievement, String> pairs = incrementalIt.next();
			incrementalTypes.put(pairs.getValue(), pairs.getKey());
		}
	}
	
	@Override
	public void leaveMatch() {
		// make certain the player has been removed from the previous match
		broadcastLeave();
    	leaveRoom();
	}
	
}
