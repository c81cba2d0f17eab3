package com.pelverix.android;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;
import android.util.Log;

import java.io.IOException;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

/**
 * The main controller class for communicating with the tabler server
 */
final class TablerController {

    /**
     * Various possible messages passed to handlers from this class
     * Use the getCode method to get the integer code corresponding to each event.
     */
    public enum ControllerEvent
    {
        /**
         * These codes go into Message.arg1 and are matched by EventHandler.handleMessage. The
         * TablerMessage payload, when present, rides in Message.obj.
         */
        TablerMessage(1),
        Connected(2),
        Disconnect(3),
        ErrorMessage(4);

        private final int code;
        private ControllerEvent(int code) { this.code = code; }
        public int getCode() { return this.code; }
    }

    /**
     * Tabler connection object
     */
    private volatile TablerConnection connection = null;
    private volatile TablerUdpConnection udpSocket = null;

    /**
     * Updated for throttled scores as well as sent ones. Its value is sent as the final score when
     * the tournament is reported over.
     */
    private int lastSentScore = 0;
    /**
     * Flag used by the controller to determine if the round has been reported as ended to the backend.
     */
    private boolean roundEnded = false;

    /**
     * If the score has been sent to the server in the current round
     */
    private boolean scoreSent = false;

    /**
     * Flag that indicates if we are currently running, or are stopped.
     */
    private boolean stopped = true;

    /**
     * If we have not yet connected. Used for the
     * onConnected event so it is not sent more than once
     */
    private boolean connected = false;

    // Default values for the server settings, in case the
    // custom values could not be received from the server.

    /**
     * The last time we've sent a score update message through
     * the network.
     */
    private long lastSendTime = 0;

    /**
     * Pending score - the highest received score that we
     * need to send out to the server as soon as the rate
     * limiting allows.
     */
    private int pendingScore = 0;

    /**
     * Throttled score - if we actually "sent" a score update when we really should
     * not have, we have this remember it so we can send it ASAP.
     */
    private int throttledScore = 0;

    private TablerListener listener;

    /**
     * Defaults apply when no session profile is found in the constructor. minSendInterval is
     * compared with currentTimeMillis differences, so it is in milliseconds.
     */
    private long minSendInterval = 1;
    private int maxPacketsPerSec = 20;
    private int maxPacketSize = 1024;
    /**
     * 0 turns off the unreliable rate limit, because isWithinRateLimit accepts everything when the
     * limit is 0.
     */
    private int maxUnreliablePerSec = 0;

    /**
     * List of times of sent packets for reliable set of methods.
     */
    private List<Long> sendTimestamps = new ArrayList<Long>();
    /**
     * List of times of sent packets for unreliable set of methods.
     */
    private List<Long> unreliableTimestamps = new ArrayList<Long>();

    private HandlerThread handlerThread;
    private Handler sendHandler;
    private SendCallback sendCallback = new SendCallback();
    private Timer heartbeatTimer;
    private String roomId;
    /**
     * A single TimerTask instance can be scheduled only once, so onConnected guards scheduling
     * with the connected flag.
     */
    private TimerTask heartbeatTask = newHeartbeatTask();

    private TimerTask newHeartbeatTask() {
        return new TimerTask() {
            public void run() {
                EventMessage msg = new EventMessage();
                msg.setEvent(TablerEventType.kNPTablerEventHeartbeat.getCode());
                enqueueMessage(msg);
            }
        };
    }

    public TablerController(String host, Integer port, String gameKey,
                            String userSession, String tournamentSession,
                            TablerListener listener)
    {
        this.listener = listener;
        // Bound here, on the creating thread's Looper, so that a fast connect's Connected event
        // finds the handler and is not dropped.
        ensureEventHandler();
        this.connection = new TablerConnection(host, port, gameKey, userSession, tournamentSession, connectionListener);
        this.udpSocket = new TablerUdpConnection(host, port, userSession, udpListener);
        // The UDP connection is opened in the constructor, before start and before any session
        // settings are read.
        this.udpSocket.connect();

        final EntrypointClient sessionManager = EntrypointClient.getInstance();
        if (null == sessionManager)
        {
            // Returning here or below leaves the send thread, send handler and heartbeat timer
            // unset, and keeps the default limits.
            return;
        }
        final UserProfile session = sessionManager.getProfile();
        if (null == session)
        {
            return;
        }
        this.minSendInterval = session.settings.minSendInterval;
        this.maxPacketsPerSec = session.settings.maxPacketsPerSec;
        this.maxPacketSize = session.settings.maxPacketSize;
        this.maxUnreliablePerSec = session.settings.maxUnreliablePerSec;

        this.handlerThread = new HandlerThread("MessageSendingHandlerThread");
        this.handlerThread.start();
        // Every outgoing message is written from this one thread, one at a time and in enqueue
        // order. Callers never block on the socket.
        this.sendHandler = new Handler(this.handlerThread.getLooper(), this.sendCallback);
        this.heartbeatTimer = new Timer("tabler-heartbeat-timer");
    }

    /**
     * Start the connection. This will connect to the server and start authentication.
     */
    public void start() {
        if (!stopped) {
            return;
        }

        if (null == this.handlerThread) {
            this.handlerThread = new HandlerThread("MessageSendingHandlerThread");
            this.handlerThread.start();
            this.sendHandler = new Handler(this.handlerThread.getLooper(), this.sendCallback);
            this.heartbeatTimer = new Timer("tabler-heartbeat-timer");
            this.heartbeatTask = newHeartbeatTask();
            // Opened again after a stop, which closed it; the constructor has opened it already.
            this.udpSocket.connect();
        }

        // Instantiate connection and start process
        this.stopped = false;
        // Here true means the Connected event is still due. onConnected reports it once and clears
        // the flag.
        this.connected = true;
        this.connection.start();
    }

    /**
     * Attempts to push the message to all other players in a tournament.
     *
     * @param data Arbitrary data to send.
     */
    public void sendData(final byte[] data) {
        // Null or empty data is dropped silently.
        if (null == data || data.length == 0) {
            return;
        }

        // The limit is inclusive: with 1024, a 1024-byte buffer is sent and a 1025-byte buffer is
        // dropped.
        if (data.length > this.maxPacketSize) {
            Logger.logDebug("NP[TablerController] Discarding packet due to oversize: " + data.length + " bytes");
            Log.d("PlayNet", "pushDataToOtherPlayers will discard data packet! Size is too big " + data.length + " limit is " + this.maxPacketSize);
            return;
        }

        // The timestamp is recorded here even if enqueueMessage later drops the message because
        // the controller is stopped.
        if (!TablerController.isWithinRateLimit(this.maxPacketsPerSec, sendTimestamps)) {
            Logger.logDebug("NP[TablerController] Discarding packet due to flow overflow!");
            Log.d("PlayNet", "pushDataToOtherPlayers will discard data packet! Packets sent too fast, limit is " +
                    "[" + this.maxPacketsPerSec + "/sec]");
            return;
        }

        TournamentCustomMessage customMessage = new TournamentCustomMessage();
        customMessage.setCustomBuffer(data);

        enqueueMessage(customMessage);
    }

    /**
    * Pushes a buffer of data to all other players in this tournament over the unreliable
    * (UDP) connection, so packets may be dropped or arrive out of order.
    *
    * @param data The buffer of data to send.
  */
    public void sendUnreliableData(final byte[] data) {
        if (null == data || data.length == 0) {
            return;
        }

        if (!TablerController.isWithinRateLimit(this.maxUnreliablePerSec, this.unreliableTimestamps)) {
            Logger.logDebug("NP[TablerController] Discarding packet due to flow overflow!");
            Log.d("PlayNet", "pushUnreliableTournamentDataToOtherPlayers will discard data packet! Packets sent too fast, limit is " +
                    "[" + this.maxUnreliablePerSec + "/sec]");
            return;
        }

        // roomId stays null until a RoomDetails message arrives, and is passed as it stands.
        this.udpSocket.sendBuffer(data, this.roomId);
    }

    /**
    * Notify the game server that the user has died.
    *
    * @param finalScore Final score of player.
    */
    public void sendUserDied(final int finalScore) {
        Map<String, Object> extra = new HashMap<String, Object>();

        extra.put("finalScore", finalScore);

        EventMessage eventMessage = new EventMessage();
        eventMessage.setEvent(TablerEventType.kNPTablerEventUserDied.getCode());
        eventMessage.setExtraData(extra);

        enqueueMessage(eventMessage);

    }

    /**
     * Sends a connect message to the tabler server.
     *
     * @param token User token.
     * @param gameName Name of the game.
     * @param platform Client platform.
     */
    final public void sendConnect(final String token, final String gameName, final String platform)
    {
        final ConnectMessage message = new ConnectMessage();
        
        message.setGameName(gameName);
        // Version, retry count and sequence are always 1.
        message.setVersion(1);
        message.setRetryCount(1);
        message.setSequence(1);
        message.setToken(token);
        message.setPlatform(platform);
        
        enqueueMessage(message);
    }
    
    /**
     * Send a request to the tabler server for a room.
     *
     * @param roomType Room type ID.
     * @param roomLimit Maximum number of people in the room.
     * @param hashedId Hashed id of the tournament.
     */
    public void sendRoomJoin(final int roomType, final int roomLimit, final String hashedId)
    {
        RoomJoinMessage message = new RoomJoinMessage();

        message.setRoomType(roomType);
        message.setRoomLimit(roomLimit);
        message.setTournament(hashedId);

        enqueueMessage(message);

        // Reset the score tracking variables.
        this.roundEnded = false;
        this.scoreSent = false;
        this.lastSendTime = 0;
        this.pendingScore = 0;
        this.throttledScore = 0;
        this.sendTimestamps.clear();
    }

    /**
     * This method requests the server for the current status of the tournament that
     * the player is currently playing in.
     */
    public void requestTournamentStatus()
    {
        EventMessage eventMessage = new EventMessage();
        eventMessage.setEvent(TablerEventType.kNPTablerEventTournamentStatusRequest.getCode());
        enqueueMessage(eventMessage);
    }

    /**
     * Send a request to the tabler server to join the specified match.
     *
     * @param matchId the id of the match to join.
     */
    public void sendMatchJoin(int matchId) {
        MatchJoinMessage message = new MatchJoinMessage();

        message.setMatchId(matchId);

        enqueueMessage(message);

        // Reset the score tracking variables.
        this.roundEnded = false;
        this.scoreSent = false;
        this.lastSendTime = 0;
        this.pendingScore = 0;
        this.throttledScore = 0;
        this.sendTimestamps.clear();
    }

    /**
     * Sends a score update to the tabler server
     *
     * @param score Score to send to the server
     */
    public void sendScore(int score)
    {
        sendScoreInternal(score, false);
    }

    /**
     * Stop the controller and it's internal threads.
     *
     * @param toExit If true, send a client exit message to the tabler server.
     */
    public synchronized void stop(boolean toExit) {

        // Calling stop again after it has run does nothing.
        if (stopped) {
            return;
        }
        this.connected = false;

        if (toExit) {
            // Create an event with the disconnect event ID
            EventMessage eventMessage = new EventMessage();
            eventMessage.setEvent(TablerEventType.kNPTablerEventAboutToDisconnect.getCode());
            enqueueMessage(eventMessage);
        }
        // Queued last, so the connection closes once the goodbye above is sent.
        this.sendHandler.post(new Runnable() {
            public void run() {
                connection.stop();
            }
        });
        this.udpSocket.close();
        // quitSafely sends what is queued first, the goodbye above among it.
        this.handlerThread.quitSafely();
        this.heartbeatTimer.cancel();
        this.handlerThread = null;
        // stopped is set last so the exit event above still passes enqueueMessage's running check.
        stopped = true;
    }

    /**
     * @return Returns true if and only if the controller was started and is still running.
     */
    public boolean isRunning() {
        return !stopped;
    }

    /**
     * Sends a "play now" event to the server.
     */
    public void sendPlayNow()
    {
        final EventMessage eventMessage = new EventMessage();
        eventMessage.setEvent(TablerEventType.kNPTablerEventPlayNow.getCode());
        enqueueMessage(eventMessage);
    }

    /**
     * Sliding window over the last rateLimit send times. When the window is full and its oldest
     * entry is under 1000 ms old, the send is refused and nothing is recorded. Otherwise the
     * oldest entry is removed and now is added. With a limit of 20 and sends at 0..950 ms, a send
     * at 990 ms is refused and one at 1000 ms is accepted.
     */
    private static boolean isWithinRateLimit(final int rateLimit, final List<Long> timestamps)
    {
        // A limit of 0 means unlimited, and no timestamps are recorded.
        if (0 == rateLimit)
        {
            return true;
        }

        // Find out if we allow sending this packet at all.
        final long currentTime = System.currentTimeMillis();
        if (timestamps.size() == rateLimit) {
            final long elapsedTime = currentTime - timestamps.get(0);
            if (elapsedTime < 1000) {
                return false;
            }

            timestamps.remove(0);
        }

        // Add the current timestamp to the rate-limiting data structure.
        timestamps.add(currentTime);
        return true;
    }

    private void enqueueMessage(final TablerMessage message) {
        // Messages enqueued before start or after stop are dropped silently.
        if (!this.isRunning()) {
            return;
        }
        final Message sendMessage = new Message();
        sendMessage.obj = message;
        this.sendHandler.sendMessage(sendMessage);
    }

    /**
     * Sends a score update to the tabler server
     *
     * @param score Score to send to the server
     * @param isFinalScore if This is the final score
     */
    private void sendScoreInternal(int score, Boolean isFinalScore) {

        // If this is the same score we sent before, then don't update it
        if (!isFinalScore) {
            // Once a score has gone out, repeating the last score is skipped. lastSentScore also
            // tracks throttled scores, so a throttled value repeated later is skipped too.
            if (scoreSent && lastSentScore == score)
            {
                return;
            }

            // Does using the rating server settings, does the time since we last sent a score
            // correspond to a wait time suitable for serving the rate limit?
            long currentTime = System.currentTimeMillis();
            // Within minSendInterval ms of the last send, the score is held: pendingScore keeps
            // the highest and throttledScore the latest. With an interval of 100, sending 10 at 0
            // ms, 30 at 50, 20 at 80 and 25 at 150 puts out 10, then 30, 20 and 25.
            if (currentTime - lastSendTime < minSendInterval)
            {
                // If not then save the score we wanted to send so we can update it to the server
                // later
                if (score > pendingScore) {
                    pendingScore = score;
                }
                lastSentScore = score;
                throttledScore = score;
                return;
            }
            // Final scores skip both the duplicate and throttle checks and leave lastSendTime
            // unchanged.
            lastSendTime = currentTime;
        }

        // Held scores are flushed only when the new score is lower than pendingScore. Otherwise
        // only the new, higher score goes out and the held values stay. A pendingScore of 0 or
        // less is never flushed.
        if (pendingScore > 0 && pendingScore > score) {
            // Send the pending score to the server and then the actual score
            sendScoreMessage(pendingScore, false);
            if (pendingScore != throttledScore) {
                sendScoreMessage(throttledScore, false);
            }
            pendingScore = throttledScore = 0;
        }

        // Create a network message for sending the score to the server
        sendScoreMessage(score, isFinalScore);

        lastSentScore = score;
        scoreSent = true;
    }

    /**
     * Helper function to actually send the score to the tabler server
     *
     * @param score Score to send.
     * @param isFinalScore Whether this is the final score.
     */
    private void sendScoreMessage(int score, Boolean isFinalScore) {
        // Create a network message for sending the score to the server
        UpdateScoreMessage scoreMessage = new UpdateScoreMessage();
        scoreMessage.setScore(score);
        // The final flag goes on the wire as a byte, 1 or 0.
        scoreMessage.setFinal((byte) (isFinalScore ? 1 : 0));
        enqueueMessage(scoreMessage);
    }

    /**
     * This class is used for handling sending messages from the send queue on the
     * background thread.
     */
    private final class SendCallback implements Handler.Callback {

        /**
         *
         * @param msg Inner Tabler message to send.
         * @return True
         */
        @Override
        public final boolean handleMessage(final Message msg) {
            final TablerMessage message = (TablerMessage) msg.obj;
            // Runs on the send thread. The connection serialises sends with its own lock and drops
            // the message while it has no socket.
            connection.sendMessage(message);
            return true;
        }
    }

    /**
     * Each callback turns the event into a Message whose arg1 is a ControllerEvent code. While
     * ensureEventHandler has not been called, eventHandler is null and events are dropped.
     */
    private TablerConnectionListener connectionListener = new TablerConnectionListener() {
        /**
         * Handle and report write errors.
         */
        @Override
        public void onWriteError(Exception e) {
            String message = "Failed to write data from the server " +
                    "with error " + e;

            // message is built just above and is never null, so obj is always set.
            if (eventHandler != null) {
                Message msg = eventHandler.obtainMessage();
                msg.arg1 = ControllerEvent.ErrorMessage.getCode();
                if (null != message) {
                    msg.obj = message;
                }
                eventHandler.sendMessage(msg);
            }
        }

        /**
         * Handle and report read errors.
         */
        @Override
        public void onReadError(Exception e) {
            String message = "Failed to read data from the server " +
                    "with error " + e;

            if (eventHandler != null) {
                Message msg = eventHandler.obtainMessage();
                msg.arg1 = ControllerEvent.ErrorMessage.getCode();
                if (null != message) {
                    msg.obj = message;
                }
                eventHandler.sendMessage(msg);
            }
        }

        /**
         * Invoked when a new message arrived. This handler exports
         * all the results to the main thread so the main thread can operate
         * on the data.
         *
         * @param message The tabler message arrived.
         */
        @Override
        public void onMessage(TablerMessage message) {
            // If we have an event handler
            if (eventHandler != null) {
                // Create a new new message and pass along the message content
                Message msg = eventHandler.obtainMessage();
                msg.obj = message;

                // All messages are passed as tabler message
                msg.arg1 = ControllerEvent.TablerMessage.getCode();

                eventHandler.sendMessage(msg);
            }
        }

        /**
         * Handle and report authentication errors.
         */
        @Override
        public void onAuthFailed(Exception e) {
            String message = "Failed to authenticate with the server " +
                    "with error " + e;

            if (eventHandler != null) {
                Message msg = eventHandler.obtainMessage();
                msg.arg1 = ControllerEvent.ErrorMessage.getCode();
                if (null != message) {
                    msg.obj = message;
                }
                eventHandler.sendMessage(msg);
            }
        }

        /**
         * Invoked when the connection closed by the server.
         */
        @Override
        public void onDisconnect() {
            if (eventHandler != null) {
                Message msg = eventHandler.obtainMessage();
                msg.arg1 = ControllerEvent.Disconnect.getCode();
                eventHandler.sendMessage(msg);
            }
        }

        /**
         * Invoked when the socket connection has been established.
         */
        @Override
        public void onConnected() {

            // Only the first onConnected after start is reported. Heartbeats begin 8 s later and
            // repeat every 8 s at fixed rate, so late runs are made up in quick succession.
            if (connected) {
                connected = false;
                // Send event for connection
                if (eventHandler != null) {
                    Message msg = eventHandler.obtainMessage();
                    msg.arg1 = ControllerEvent.Connected.getCode();
                    eventHandler.sendMessage(msg);
                }
                heartbeatTimer.scheduleAtFixedRate(heartbeatTask, 8000, 8000);
            }
        }

        /**
         * Send a connection failed event.
         */
        @Override
        public void onConnectionFailed(IOException e) {
            String message = "Connection failed " +
                    "with error " + e;

            if (eventHandler != null) {
                Message msg = eventHandler.obtainMessage();
                msg.arg1 = ControllerEvent.ErrorMessage.getCode();
                if (null != message) {
                    msg.obj = message;
                }
                eventHandler.sendMessage(msg);
            }
        }
    };
    private UdpConnectionListener udpListener = new UdpConnectionListener() {
        @Override
        public void onError(final Exception exception) {
            Logger.logError("[NPTablerController] Tabler UDP socket encountered an error: " + exception);
        }

        @Override
        public void onBufferReceived(final byte[] buffer, final String fromUserId, final String roomId) {
            // Buffers for any room other than the current one are dropped, and the room names are
            // compared ignoring case. While roomId is still null, every buffer is dropped.
            if (false == roomId.equalsIgnoreCase(TablerController.this.roomId))
            {
                Logger.logDebug("[NPTablerController] Notification arrived for room " + roomId + " which is not the current room. Discarding");
                return;
            }
            // Delivered straight to the listener on the calling thread, not through eventHandler.
            TablerController.this.listener.onNotification(buffer, fromUserId);
        }
    };

    /**
     * Handler delivering connection events to the thread that created it.
     */
    private EventHandler eventHandler = null;

    /**
     * Class used to enable handling of results from the threads for this component.
     */
    private static final class EventHandler extends Handler
    {
        /**
         * A weak reference lets queued messages outlive the controller without keeping it alive.
         * Once it is collected, messages are ignored.
         */
        private final WeakReference<TablerController> controllerRef;

        /**
         * @param controller The controller to dispatch events to.
         */
        EventHandler(final TablerController controller)
        {
            this.controllerRef = new WeakReference<TablerController>(controller);
        }

        /**
         *
         * @param msg Event message.
         */
        @Override
        public final void handleMessage(final Message msg)
        {
            final TablerController controller = this.controllerRef.get();


            if (msg == null) {
                return;
            }
            if (controller == null) {
                return;
            }
            // Events that arrive after stop are dropped.
            if (!controller.isRunning()) {
                return;
            }

            if (msg.arg1 == ControllerEvent.TablerMessage.getCode())
            {
                final TablerMessage message = (TablerMessage) msg.obj;

                MessageType messageType = message.getType();

                if (messageType == MessageType.Event){
                    final EventMessage eventMessage = (EventMessage)message;
                    final int event = eventMessage.getEvent();
                    final Map<String, Object> extraData = eventMessage.getExtraData();

                    // extraData is read with straight Integer casts. A value of another type
                    // throws ClassCastException, and a missing key keeps the default of 0.
                    if (event == TablerEventType.kNPTablerEventHeartbeat.getCode()) {
                        // Nothing to do here
                    }else if (event == TablerEventType.kNPTablerEventStartTournament.getCode()) {
                        int timeLimit = 0;
                        int gameSeed = 0;
                        if (extraData.containsKey("time"))
                        {
                            timeLimit = (Integer)extraData.get("time");
                        }
                        if (extraData.containsKey("seed"))
                        {
                            gameSeed = (Integer)extraData.get("seed");
                        }
                        controller.listener.onTournamentStart(timeLimit, gameSeed);
                    }
                    else if (event == TablerEventType.kNPTablerEventPreTournamentTimerStarted.getCode())
                    {
                        int time = 0;
                        if (extraData.containsKey("time"))
                        {
                            time = (Integer)extraData.get("time");
                        }
                        controller.listener.onPreTournamentTimer(time);
                    }
                    else if (event == TablerEventType.kNPTablerEventTournamentStatusResponse.getCode())
                    {
                        controller.listener.onTournamentStatus(extraData);
                    }
                    else if (event == TablerEventType.kNPTablerEventTournamentPulse.getCode())
                    {
                        controller.listener.onTournamentPulse(extraData);
                    }
                    else if (event == TablerEventType.kNPTablerEventShowPlayNow.getCode())
                    {
                        controller.listener.onShowPlayNow();
                    }
                    else if (event == TablerEventType.kNPTablerEventNotice.getCode()) {
                        // Not handled.
                    }
                    else if (event == TablerEventType.kNPTablerEventBumpedToAnotherRoom.getCode()) {

                        int roomLimit = 0;

                        if (extraData.containsKey("limit")) {
                            roomLimit = (Integer) extraData.get("limit");
                        }
                    }
                    else if (event == TablerEventType.kNPTablerEventFinalScore.getCode()) {

                        Object opponentId = null;
                        int opponentScore = 0;
                        if (extraData.containsKey("userId")) {
                            opponentId = extraData.get("userId");
                        }
                        if (extraData.containsKey("finalScore")) {
                            opponentScore = (Integer)extraData.get("finalScore");
                        }
                    }
                    else if (event == TablerEventType.kNPTablerEventFinalRanks.getCode()) {
                        int currency = 0;
                        int xp = 0;
                        int potSize = 0;
                        Map<String, Object> matchData = null;
                        Map<String, Object> scoresData = null;
                        List<Map<String, Object>> playersScores = null;
                        if (extraData.containsKey("currency")) {
                            currency = (Integer)extraData.get("currency");
                        }
                        if (extraData.containsKey("xp")) {
                            Object tempXp = extraData.get("xp");
                            if (tempXp instanceof String) {
                                // xp is accepted either as an Integer or as a numeric String. A
                                // non-numeric String throws NumberFormatException.
                                xp = Integer.valueOf((String)tempXp);
                            }else if (tempXp instanceof Integer) {
                                xp = (Integer) tempXp;
                            }                            
                        }
                        if (extraData.containsKey("potSize")) {
                            potSize = (Integer)extraData.get("potSize");
                        }
                        if (extraData.containsKey("matchData")) {
                            matchData = (Map<String, Object>)extraData.get("matchData");
                        }
                        ArrayList<String> players = new ArrayList<String>();
                        Map<String, Integer> scores = new HashMap<String, Integer>();
                        if (extraData.containsKey("scores")) {
                            scoresData = null;
                            playersScores = (List<Map<String, Object>>) extraData.get("scores");
                            // Only entries carrying both id and score are added. players keeps
                            // server order, while scores is keyed by id, so a repeated id appears
                            // twice in players but once in scores, holding the last value.
                            for (Map<String, Object> playerScore: playersScores)
                            {
                                scoresData = playerScore;
                                if (scoresData.containsKey("id"))
                                {
                                    String playerId = (String)scoresData.get("id");
                                    Integer score = 0;
                                    if (scoresData.containsKey("score"))
                                    {
                                        score = (Integer)scoresData.get("score");
                                        players.add(playerId);
                                        scores.put(playerId, score);
                                    }
                                }
                            }
                        }

                        // matchData is null when the server did not include it.
                        controller.listener.onFinalRanks(players, scores, matchData);

                    }
                    else if (event == TablerEventType.kNPTablerEventUserEarnedAchievement.getCode()) {
                        // Not handled.
                    }
                    else if (event == TablerEventType.kNPTablerEventShowPopup.getCode()) {
                        Object text = null;
                        Object title = null;
                        int type = 0;

                        if (extraData.containsKey("text")) {
                            text = extraData.get("text");
                        }
                        if (extraData.containsKey("title")) {
                            title = extraData.get("title");
                        }
                        if (extraData.containsKey("type")) {
                            type = (Integer)extraData.get("type");
                        }
                    }
                    else if (event == TablerEventType.kNPTablerEventChatEvent.getCode()) {
                        int resultId = 0;
                        Object additionalData = null;

                        if (extraData.containsKey("event")) {
                            resultId = (Integer)extraData.get("event");
                        }
                        if (extraData.containsKey("data")) {
                            additionalData = extraData.get("data");
                        }
                    }
                    else if (event == TablerEventType.kNPTablerEventPlayerStatusChanged.getCode()) {
                        Object senderUserId = null;
                        int status = 0;

                        if (extraData.containsKey("userId")) {
                            senderUserId = extraData.get("userId");
                        }
                        if (extraData.containsKey("status")) {
                            status = (Integer) extraData.get("status");
                        }
                    }
                    else if (event == TablerEventType.kNPTablerEventCurrencyDelta.getCode()) {
                        int sign = 0;
                        int delta = 0;

                        if (extraData.containsKey("sign")) {
                            sign = (Integer)extraData.get("sign");
                        }
                        if (extraData.containsKey("delta")) {
                            delta = (Integer) extraData.get("delta");
                        }
                    }
                }
                else if (messageType == MessageType.TournamentCustomMessage){
                    final TournamentCustomMessage rawDataMessage = (TournamentCustomMessage) message;

                    controller.listener.onCustomData(rawDataMessage.getMessageContent());
                }
                else if (messageType == MessageType.RoomUpdate){
                    final RoomUpdateMessage roomUpdateMessage = (RoomUpdateMessage)message;
                    if (null != roomUpdateMessage) {

                        // Any status other than user-joined is reported as the user leaving.
                        if (roomUpdateMessage.getStatus() == RoomUpdateStatus.kNPTablerRoomUpdateStatusUserJoinedRoom.getValue())
                        {
                            controller.listener.onUserJoined( roomUpdateMessage.getPlayer());
                        }
                        else
                        {
                            controller.listener.onUserLeft(roomUpdateMessage.getPlayer());
                        }

                    }
                }
                else if (messageType == MessageType.RoomDetails){
                    final RoomDetailsMessage roomDetailsMessage = (RoomDetailsMessage) message;
                    if (null != roomDetailsMessage) {
                        controller.listener.onRoomDetails(
                                roomDetailsMessage.getExistingPlayers());

                        // roomId is updated after onRoomDetails returns, so the listener still
                        // sees the previous room. From here on, UDP buffers are filtered against
                        // this name.
                        controller.roomId = roomDetailsMessage.getRoomName();
                    }
                }
                else if (messageType == MessageType.TournamentOverWithRanks)
                {
                    // The final score, taken from lastSentScore, is sent once per round.
                    // roundEnded is reset only by a room or match join, but onTournamentOver fires
                    // every time.
                    if (false == controller.roundEnded)
                    {
                        controller.sendScoreInternal(controller.lastSentScore, true);
                        controller.roundEnded = true;
                    }
                    controller.listener.onTournamentOver();
                }
            }

            if (msg.arg1 == ControllerEvent.Disconnect.getCode()) {
                controller.listener.onDisconnect();
            }
            else if (msg.arg1 == ControllerEvent.Connected.getCode()) {
                controller.listener.onConnected();
            }
            else if (msg.arg1 == ControllerEvent.ErrorMessage.getCode()) {
                String errorMessage = null;
                // If obj is missing or not a String, onError receives null.
                if (null != msg.obj  && msg.obj instanceof  String)
                {
                    errorMessage = (String)msg.obj;
                }
                controller.listener.onError(errorMessage);
            }
        }
    }

    /**
     * Make sure the event handler in this class is instantiated.
     * Must be called from a thread that has a Looper.
     */
    public void ensureEventHandler()
    {
        // Only the first call binds a handler. Later calls from other threads keep the handler on
        // the first thread's Looper.
        if (this.eventHandler == null)
        {
            this.eventHandler = new EventHandler(this);
        }
    }
}
