// Stand-in for Google Play games: the games client (GamesClient) that the GameHelper hands out. It
// talks to the games relay (GamesRelay) on 127.0.0.1, port from the setting gms.relay.port, and starts
// one in this process when none is running. Sign-in always succeeds for the local player. Listeners
// are called on the main thread, in the order the real service calls them.
package com.google.android.gms.games;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.google.android.gms.common.data.DataHolder;
import com.google.android.gms.games.multiplayer.Invitation;
import com.google.android.gms.games.multiplayer.Participant;
import com.google.android.gms.games.multiplayer.realtime.RealTimeMessage;
import com.google.android.gms.games.multiplayer.realtime.Room;
import com.google.android.gms.games.multiplayer.realtime.RoomConfig;
import com.google.android.gms.internal.iu;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.lang.reflect.Field;
import java.net.ConnectException;
import java.net.InetAddress;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Queue;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.function.Consumer;

/**
 * Sends each call to the relay as a tab-separated line from one daemon thread, in call order. A
 * reader thread passes each reply line to handle on the main thread. LIST and CREATED replies are
 * matched to pending requests in sending order, and JOINED replies are matched by invitation id.
 */
public final class GamesClient {
    static final String TAG = "GamesClient";
    static final String ACTION_ACHIEVEMENTS = "com.google.android.gms.games.SHOW_ACHIEVEMENTS";
    static final String ACTION_LEADERBOARDS = "com.google.android.gms.games.SHOW_LEADERBOARDS";
    static final String ACTION_INBOX = "com.google.android.gms.games.SHOW_INVITATIONS";
    static final String ACTION_WAITING_ROOM = "com.google.android.gms.games.SHOW_WAITING_ROOM";
    static final String ACTION_SELECT_PLAYERS = "com.google.android.gms.games.SELECT_PLAYERS";
    /** Status of a room call made while signed out. */
    static final int STATUS_CLIENT_RECONNECT_REQUIRED = 2;
    /** Status of a join to an invitation the relay no longer has. */
    static final int STATUS_ROOM_NOT_FOUND = 7000;

    /** The client last signed in; the games screens (GamesScreenActivity) ask it for their data. */
    static volatile GamesClient active;

    private final Context context;
    private final String playerId;
    private final String displayName;
    private final int port = GamesRelay.port();
    private final Handler main = new Handler(Looper.getMainLooper());
    private final ExecutorService out = Executors.newSingleThreadExecutor(runnable -> {
        Thread thread = new Thread(runnable, "games-client");
        thread.setDaemon(true);
        return thread;
    });
    private volatile Socket socket;
    private PrintWriter writer;
    private volatile boolean connected;
    private int nextToken;
    private final Queue<Consumer<String[]>> lists = new ConcurrentLinkedQueue<Consumer<String[]>>();
    private final Queue<RoomConfig> creates = new ConcurrentLinkedQueue<RoomConfig>();
    private final Map<String, RoomConfig> joins = new ConcurrentHashMap<String, RoomConfig>();
    private final Map<String, RoomState> rooms = new ConcurrentHashMap<String, RoomState>();
    private final List<Invitation> invitations = new CopyOnWriteArrayList<Invitation>();
    private com.google.android.gms.games.multiplayer.OnInvitationReceivedListener invitationListener;
    private String waitingRoomId;
    private Runnable waitingRoom;

    private static final class RoomState {
        final RoomConfig config;
        Room room;
        boolean connected;

        RoomState(RoomConfig config, Room room) {
            this.config = config;
            this.room = room;
        }
    }

    public GamesClient(Context context, String playerId, String displayName) {
        this.context = context;
        this.playerId = playerId;
        this.displayName = displayName;
    }

    public boolean isConnected() {
        return connected;
    }

    /** Signs the local player in with the relay; one of the two runs on the main thread after. */
    public void connect(final Runnable onConnected, final Runnable onFailed) {
        out.execute(() -> {
            if (writer == null) {
                try {
                    open();
                } catch (IOException e) {
                    Log.w(TAG, "no games relay on port " + port, e);
                    main.post(onFailed);
                    return;
                }
            }
            main.post(onConnected);
        });
    }

    private void open() throws IOException {
        Socket s;
        try {
            s = new Socket(InetAddress.getLoopbackAddress(), port);
        } catch (ConnectException e) {
            startRelay(port);
            s = new Socket(InetAddress.getLoopbackAddress(), port);
        }
        final Socket opened = s;
        socket = opened;
        writer = new PrintWriter(new OutputStreamWriter(opened.getOutputStream(), StandardCharsets.UTF_8), true);
        invitations.clear();
        writer.println("HELLO\t" + playerId + "\t" + displayName);
        connected = true;
        active = this;
        Thread reader = new Thread(() -> read(opened), "games-client-reader");
        reader.setDaemon(true);
        reader.start();
    }

    private static synchronized void startRelay(int port) {
        try {
            GamesRelay.start(port);
            Log.i(TAG, "started a games relay in this process on port " + port);
        } catch (IOException e) {
            Log.i(TAG, "a games relay is already on port " + port);
        }
    }

    /** Signs out: the relay takes the player out of its rooms. done (may be null) runs on the main thread after. */
    public void disconnect(final Runnable done) {
        connected = false;
        rooms.clear();
        out.execute(() -> {
            if (socket != null) {
                try {
                    socket.close();
                } catch (IOException e) {
                    Log.w(TAG, "closing the relay connection", e);
                }
            }
            socket = null;
            writer = null;
            if (done != null) {
                main.post(done);
            }
        });
    }

    private void send(final String line) {
        out.execute(() -> {
            if (writer != null) {
                writer.println(line);
            }
        });
    }

    /** Sends a request whose LIST answer goes to the callback on the main thread. */
    void query(final String line, final Consumer<String[]> callback) {
        out.execute(() -> {
            if (writer != null) {
                lists.add(callback);
                writer.println(line);
            }
        });
    }

    private void read(Socket s) {
        try (BufferedReader in = new BufferedReader(new InputStreamReader(s.getInputStream(), StandardCharsets.UTF_8))) {
            for (String line; (line = in.readLine()) != null; ) {
                final String[] f = line.split("\t", -1);
                main.post(() -> handle(f));
            }
        } catch (IOException e) {
            // closed
        }
        if (connected && socket == s) {
            out.execute(() -> {
                if (socket == s) {
                    socket = null;
                    writer = null;
                }
            });
            main.post(() -> {
                Log.w(TAG, "lost the games relay");
                connected = false;
                for (RoomState state : rooms.values()) {
                    if (state.connected && state.config.statusListener() != null) {
                        state.config.statusListener().onDisconnectedFromRoom(state.room);
                    }
                }
                rooms.clear();
            });
        }
    }

    private static Room room(String[] f, int from) {
        ArrayList<Participant> participants = new ArrayList<Participant>();
        for (int i = from + 1; i + 3 < f.length; i += 4) {
            participants.add(new Participant(f[i], f[i + 1], f[i + 2], Integer.parseInt(f[i + 3])));
        }
        return new Room(f[from], participants);
    }

    private void handle(String[] f) {
        RoomState state;
        switch (f[0]) {
        case "LIST":
            Consumer<String[]> callback = lists.poll();
            if (callback != null) {
                callback.accept(Arrays.copyOfRange(f, 1, f.length));
            }
            break;
        case "CREATED":
            RoomConfig config = creates.poll();
            Room created = room(f, 1);
            rooms.put(created.getRoomId(), new RoomState(config, created));
            // The status is always 0 here, unlike the real service, which can report a creation
            // failure.
            config.roomListener().onRoomCreated(0, created);
            break;
        case "JOINED":
            RoomConfig joining = joins.remove(f[1]);
            if (f.length == 2) {
                joining.roomListener().onJoinedRoom(STATUS_ROOM_NOT_FOUND, null);
            } else {
                Room joined = room(f, 1);
                rooms.put(joined.getRoomId(), new RoomState(joining, joined));
                joining.roomListener().onJoinedRoom(0, joined);
            }
            break;
        case "CONNECTED":
            state = rooms.get(f[1]);
            if (state != null) {
                state.room = room(f, 1);
                state.connected = true;
                if (state.config.statusListener() != null) {
                    state.config.statusListener().onConnectedToRoom(state.room);
                }
                state.config.roomListener().onRoomConnected(0, state.room);
                if (f[1].equals(waitingRoomId)) {
                    Runnable done = waitingRoom;
                    waitingRoom = null;
                    waitingRoomId = null;
                    done.run();
                }
            }
            break;
        case "LEFT":
            state = rooms.get(f[2]);
            if (state != null) {
                state.room = room(f, 2);
                if (state.config.statusListener() != null) {
                    state.config.statusListener().onPeerLeft(state.room, new ArrayList<String>(Arrays.asList(f[1])));
                }
            }
            break;
        case "INVITATION":
            Invitation invitation = new Invitation(f[4], new Participant(f[1], f[2], f[3], Participant.STATUS_JOINED));
            invitations.add(invitation);
            if (invitationListener != null) {
                invitationListener.onInvitationReceived(invitation);
            }
            break;
        case "MSG":
            state = rooms.get(f[1]);
            if (state != null && state.config.messageListener() != null) {
                state.config.messageListener().onRealTimeMessageReceived(new RealTimeMessage(Base64.getDecoder().decode(f[3])));
            }
            break;
        default:
            Log.w(TAG, "unknown relay message " + f[0]);
        }
    }

    /** The room when all its participants are connected, else null. */
    Room connectedRoom(String roomId) {
        RoomState state = rooms.get(roomId);
        return state != null && state.connected ? state.room : null;
    }

    /** Runs done on the main thread once the room is connected (the waiting room's job). */
    void whenConnected(String roomId, Runnable done) {
        if (connectedRoom(roomId) != null) {
            done.run();
        } else {
            waitingRoomId = roomId;
            waitingRoom = done;
        }
    }

    List<Invitation> invitations() {
        return invitations;
    }

    /** The achievements the game defines (its achievement_* strings) with what the relay holds for them. */
    List<com.google.android.gms.games.achievement.Achievement> achievements(String[] held) {
        Map<String, com.google.android.gms.games.achievement.Achievement> all = new LinkedHashMap<String, com.google.android.gms.games.achievement.Achievement>();
        Map<String, String> names = new LinkedHashMap<String, String>();
        try {
            // The list comes from the game's own achievement_ string resources, each named by the
            // rest of the resource name, where the real service gives the achievements and names
            // set up for the game.
            for (Field field : Class.forName(context.getPackageName() + ".R$string").getFields()) {
                if (field.getName().startsWith("achievement_")) {
                    names.put(context.getString(field.getInt(null)), field.getName().substring("achievement_".length()));
                }
            }
        } catch (ReflectiveOperationException e) {
            Log.w(TAG, "the game's achievement ids", e);
        }
        for (Map.Entry<String, String> name : names.entrySet()) {
            all.put(name.getKey(), new com.google.android.gms.games.achievement.Achievement(name.getKey(), name.getValue(),
                    com.google.android.gms.games.achievement.Achievement.STATE_REVEALED, 0));
        }
        for (int i = 0; i + 2 < held.length; i += 3) {
            String name = names.containsKey(held[i]) ? names.get(held[i]) : held[i];
            all.put(held[i], new com.google.android.gms.games.achievement.Achievement(held[i], name, held[i + 1].equals("1")
                    ? com.google.android.gms.games.achievement.Achievement.STATE_UNLOCKED : com.google.android.gms.games.achievement.Achievement.STATE_REVEALED,
                    Integer.parseInt(held[i + 2])));
        }
        return new ArrayList<com.google.android.gms.games.achievement.Achievement>(all.values());
    }

    /** The bytes go to the participant through the relay; a token, or -1 when signed out. */
    public int sendReliableRealTimeMessage(Object sentListener, byte[] data, String roomId, String participantId) {
        // sentListener is never called here, though the real client reports each reliable
        // message's delivery to it; the token just counts sends.
        if (!connected) {
            return -1;
        }
        send("MSG\t" + roomId + "\t" + participantId + "\t" + Base64.getEncoder().encodeToString(data));
        synchronized (this) {
            return ++nextToken;
        }
    }

    /** With players to invite, the relay invites them; else it pairs two quick-match requests. */
    public void createRoom(final RoomConfig config) {
        // Only the first invitee is invited here; the real client invites every listed player.
        final boolean invite = config.invitees() != null && !config.invitees().isEmpty();
        out.execute(() -> {
            if (writer == null) {
                main.post(() -> config.roomListener().onRoomCreated(STATUS_CLIENT_RECONNECT_REQUIRED, (Room) null));
                return;
            }
            creates.add(config);
            writer.println(invite ? "INVITE\t" + config.invitees().get(0) : "QUICK");
        });
    }

    /** Accepts the invitation the config names. */
    public void joinRoom(final RoomConfig config) {
        for (Invitation invitation : invitations) {
            if (invitation.getInvitationId().equals(config.invitationId())) {
                invitations.remove(invitation);
            }
        }
        out.execute(() -> {
            if (writer == null) {
                main.post(() -> config.roomListener().onJoinedRoom(STATUS_CLIENT_RECONNECT_REQUIRED, null));
                return;
            }
            joins.put(config.invitationId(), config);
            writer.println("JOIN\t" + config.invitationId());
        });
    }

    public void leaveRoom(final com.google.android.gms.games.multiplayer.realtime.RoomUpdateListener listener, final String roomId) {
        rooms.remove(roomId);
        send("LEAVE\t" + roomId);
        // onLeftRoom follows at once with status 0, without waiting for any reply from the relay.
        main.post(() -> listener.onLeftRoom(0, roomId));
    }

    /** The relay keeps the best score of each player. */
    public void submitScore(String leaderboardId, long score) {
        send("SCORE\t" + leaderboardId + "\t" + score);
    }

    public void unlockAchievement(String achievementId) {
        send("UNLOCK\t" + achievementId);
    }

    public void incrementAchievement(String achievementId, int steps) {
        send("INCREMENT\t" + achievementId + "\t" + steps);
    }

    public void registerInvitationListener(com.google.android.gms.games.multiplayer.OnInvitationReceivedListener listener) {
        invitationListener = listener;
    }

    /** The invitations the relay delivered and not yet accepted. */
    public void loadInvitations(final com.google.android.gms.games.multiplayer.OnInvitationsLoadedListener listener) {
        // A snapshot of the invitations received since sign-in (open() clears them), not a fetch
        // from a server, always with status 0.
        final DataHolder data = new DataHolder(0, new ArrayList<Invitation>(invitations));
        main.post(() -> listener.onInvitationsLoaded(data.getStatusCode(), new com.google.android.gms.games.multiplayer.InvitationBuffer(data)));
    }

    /** The game's achievements with the unlocks and steps the relay holds. */
    public void loadAchievements(final com.google.android.gms.games.achievement.OnAchievementsLoadedListener listener, boolean forceReload) {
        // forceReload is ignored; every call asks the relay afresh.
        query("ACHIEVEMENTS", held -> {
            DataHolder data = new DataHolder(0, achievements(held));
            listener.onAchievementsLoaded(data.getStatusCode(), new com.google.android.gms.games.achievement.AchievementBuffer(data));
        });
    }

    public String getCurrentPlayerId() {
        return playerId;
    }

    private Intent screen(String action) {
        return iu.a(new Intent(action).setClassName(context, GamesScreenActivity.class.getName()));
    }

    public Intent getAllLeaderboardsIntent() {
        return screen(ACTION_LEADERBOARDS);
    }

    public Intent getAchievementsIntent() {
        return screen(ACTION_ACHIEVEMENTS);
    }

    public Intent getInvitationInboxIntent() {
        return screen(ACTION_INBOX);
    }

    /** It returns RESULT_OK once the room is connected. */
    public Intent getRealTimeWaitingRoomIntent(Room room, int minParticipantsToStart) {
        // minParticipantsToStart is not used here, though the real waiting room reads it.
        return screen(ACTION_WAITING_ROOM).putExtra("room", room.getRoomId());
    }

    /** The players online at the relay. */
    public Intent getSelectPlayersIntent(int minPlayers, int maxPlayers) {
        // minPlayers and maxPlayers are not used here, though the real player picker limits the
        // choice by them.
        return screen(ACTION_SELECT_PLAYERS);
    }
}
