package com.pelverix.android;

import java.util.ArrayList;
import java.util.Map;

/**
 * Listener interface for handling communication/response from the
 * Tabler controller.  Each method corresponds to a different
 * message sent by the server.
 */
abstract class TablerListener {

    /**
     * Invoked the first time the connection has been established.
     */
    public void onConnected() {

    }

    /**
     * Invoked when the connection to the server has been closed.
     */
    public void onDisconnect() {

    }

    /**
     * Invoked once the TablerController has connected to the server
     * and has received the room details
     *
     * @param existingPlayers The players already in the room.
     */
    public void onRoomDetails(final ArrayList<Map<String, Object>> existingPlayers) {

    }

    /**
     * Invoked when a player has joined the room.
     */
    public void onUserJoined(final Map<String, Object> joinedPlayerData) {

    }

    /**
     * Invoked when the final ranks are released.
     */
    public void onFinalRanks(final ArrayList<String> playerIds, final Map<String, Integer> scores, final Map<String, Object> matchData) {

    }

    /**
     * Invoked when a player has left the room.
     */
    public void onUserLeft(final Map<String, Object> data) {

    }

    /**
     * Event sent when the start of the tournament timer was triggered.
     */
    public void onPreTournamentTimer(final int timeLeftTillTournament) {

    }

    /**
     * Event sent when the tournament has started.
     */
    public void onTournamentStart(final int timeLimit, final int seed) {

    }

    /**
     * This event will be invoked if the user can play immediately.
     */
    public void onShowPlayNow()
    {

    }

    /**
     * The server has sent over the status of the tournament.
     *
     * @param sessionInfo Status data sent by the server.
     */
    public void onTournamentStatus(Map<String, Object> sessionInfo)
    {

    }

    /**
     * A tournament pulse has been sent from the server.
     *
     * @param pulseData The pulse data.
     */
    public void onTournamentPulse(final Map<String, Object> pulseData)
    {

    }

    /**
     * Custom data from another player.
     *
     * @param messageContent The message content.
     */
    public void onCustomData(Map<String, Object> messageContent) {

    }

    /**
     * Buffer received from another player over the unreliable connection.
     *
     * @param data Arbitrary buffer that was sent.
     * @param userId User that the buffer was sent by.
     */
    public void onNotification(final byte[] data, final String userId) {}

    /**
     * When an error happens in the communication with the server,
     * the tabler controller will call this method to report on the error.
     */
    public void onError(String errorMessage)
    {

    }

    /**
     * When the server tells the client that the tournament is over.
     */
    public void onTournamentOver()
    {

    }
}
