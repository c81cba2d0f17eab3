// Stand-in for the tournament SDK's game-room (tabler) server, on 127.0.0.1; the class comment below says what it does.
package com.pelverix.android;

import com.pelverix.stubs.WebService;

import java.io.DataInputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.SocketAddress;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

/**
 * Stand-in for the SDK's game-room ("tabler") server: a plain TCP and UDP server on 127.0.0.1 speaking
 * the frames, values, messages and events of MessageHeader, MessageEncoder, MessageParser,
 * ObjectSerializer and TablerUdpMessage. It puts players into rooms (RoomJoin by tournament, MatchJoin by
 * match id), sends the room details and updates, the pre-tournament timer and the start with a time and a
 * seed, answers status requests with the scores it was sent, passes custom messages and UDP buffers on
 * to the other players with the sender's fields, sends heartbeats, and ends tournaments: server-timed
 * ones by message 9 and the final ranks, game-controlled ones by pulses with dead flags.
 * Settings (system properties): tabler.port (0 = a free port; UDP uses the same number),
 * tabler.roomSize (players a room starts with, 2), tabler.countdown (pre-tournament seconds, 3),
 * tabler.timeLimit (seconds for a tournament it wasn't told about, 60).
 * With the web service stand-in attached, it takes players' names and tournaments from it and reports
 * friends-match scores to it; main (and startAll) start the web service, this server and the push broker
 * together in one process.
 */
public final class TablerServer {
    private static final int MAGIC = 0x000445B8;
    /** Seconds without any inbound frame after which a player counts as gone (the SDK keeps its socket). */
    private static final int SILENCE = 20;

    private final ServerSocket tcp;
    private final DatagramSocket udp;
    private final ScheduledExecutorService timers = Executors.newScheduledThreadPool(2);
    private final Random random = new Random();
    private final List<Room> rooms = new ArrayList<Room>();
    private final Map<String, String[]> profiles = new HashMap<String, String[]>();
    private final Map<String, int[]> tournaments = new HashMap<String, int[]>();
    private final Map<String, SocketAddress> punches = new HashMap<String, SocketAddress>();
    private final int roomSize = Integer.getInteger("tabler.roomSize", 2);
    private final int countdown = Integer.getInteger("tabler.countdown", 3);
    private final int defaultTimeLimit = Integer.getInteger("tabler.timeLimit", 60);
    private WebService web;
    private int nextRoomId = 1;
    /** Seconds since the start, counted by the server's own timer (the clock of a host under test may be simulated). */
    private long ticks;

    public TablerServer(int port) throws IOException {
        InetAddress local = InetAddress.getByName("127.0.0.1");
        tcp = new ServerSocket(port, 50, local);
        udp = new DatagramSocket(new InetSocketAddress(local, tcp.getLocalPort()));
    }

    /** Starts the server, its settings from the system properties. */
    public static TablerServer start() throws IOException {
        TablerServer server = new TablerServer(Integer.getInteger("tabler.port", 0));
        server.begin();
        return server;
    }

    /**
     * Starts the web service stand-in, a room server attached to it and the push broker, and points
     * the SDK at them (system properties nextpeer.baseUrl and nextpeer.pushUrl).
     */
    public static WebService startAll() throws IOException {
        WebService web = WebService.start();
        attach(web);
        System.setProperty("nextpeer.baseUrl", web.getBaseUrl());
        return web;
    }

    /** Starts a room server and the push broker beside a running web service, which hands them on. */
    public static void attach(WebService web) throws IOException {
        server = start();
        server.web = web;
        WebService.setRoomServer(server.getHost(), server.getPort());
        push = PushBroker.start();
        web.setPushBroker(push);
        System.setProperty("nextpeer.pushUrl", push.getUrl());
    }

    /** The room server and the push broker that attach started. */
    public static TablerServer server;
    public static PushBroker push;

    public static void main(String[] args) throws IOException {
        startAll();
        System.out.println("-Dnextpeer.baseUrl=" + System.getProperty("nextpeer.baseUrl")
                + " -Dnextpeer.pushUrl=" + System.getProperty("nextpeer.pushUrl"));
    }

    public String getHost() {
        return tcp.getInetAddress().getHostAddress();
    }

    public int getPort() {
        return tcp.getLocalPort();
    }

    /** The name and picture the room shows for a user (the web service knows them). */
    public synchronized void setPlayer(String userId, String name, String imageUrl) {
        profiles.put(userId, new String[] {name, imageUrl});
    }

    /** A tournament's time limit in seconds and its type (1 time limit, 2 highest score, 3 game-controlled). */
    public synchronized void setTournament(String publicId, int timeLimit, int typeId) {
        tournaments.put(publicId, new int[] {timeLimit, typeId});
    }

    public void begin() {
        thread("tabler-accept", new Runnable() {
            public void run() {
                try {
                    while (true) {
                        final Player player = new Player(tcp.accept());
                        thread("tabler-reader", new Runnable() {
                            public void run() {
                                player.read();
                            }
                        });
                    }
                } catch (IOException e) {
                    // closed
                }
            }
        });
        thread("tabler-udp", new Runnable() {
            public void run() {
                receiveDatagrams();
            }
        });
        timers.scheduleAtFixedRate(new Runnable() {
            public void run() {
                tick();
            }
        }, 1, 1, TimeUnit.SECONDS);
    }

    public void stop() {
        timers.shutdownNow();
        udp.close();
        try {
            tcp.close();
        } catch (IOException e) {
            // closed already
        }
        synchronized (this) {
            for (Room room : new ArrayList<Room>(rooms)) {
                for (Player player : new ArrayList<Player>(room.players)) {
                    player.close();
                }
            }
        }
    }

    private static void thread(String name, Runnable body) {
        Thread thread = new Thread(body, name);
        thread.setDaemon(true);
        thread.start();
    }

    /** A room: the players of one tournament round or of one match, and its clock. */
    private final class Room {
        final int id = nextRoomId++;
        final String name = "room-" + id;
        final String tournament;
        final int matchId;
        final int timeLimit;
        final int typeId;
        final List<Player> players = new ArrayList<Player>();
        /** 0 waiting, 1 counting down, 2 started, 3 over (finals due), 4 ranked. */
        int phase;
        /** The tick the round ends at, and (game-controlled) the tick every player was out at. */
        long endsAt;
        long outAt = -1;

        Room(String tournament, int matchId) {
            this.tournament = tournament;
            this.matchId = matchId;
            int[] info = tournaments.get(tournament);
            Map<String, Object> known = null;
            if (web != null && matchId != 0 && web.getMatch(matchId) != null) {
                known = web.getTournament(web.getMatch(matchId).tournament);
            } else if (web != null) {
                known = web.getTournament(tournament);
            }
            if (known != null) {
                info = new int[] {(Integer) known.get("timeLimit"), (Integer) known.get("typeId")};
            }
            this.timeLimit = info != null ? info[0] : defaultTimeLimit;
            this.typeId = info != null ? info[1] : 1;
        }

        boolean gameControlled() {
            return typeId == 3;
        }
    }

    /** One connected client. */
    private final class Player {
        final Socket socket;
        String userId;
        Room room;
        int score;
        boolean finalSent;
        boolean dead;
        boolean gone;
        SocketAddress udpAddress;
        /** The tick (second) of the last inbound frame. */
        long lastHeard = ticks;

        Player(Socket socket) {
            this.socket = socket;
        }

        void read() {
            try {
                DataInputStream in = new DataInputStream(socket.getInputStream());
                while (true) {
                    byte[] head = new byte[MessageHeader.HEADER_SIZE];
                    in.readFully(head);
                    MessageHeader header = new MessageHeader(ByteBuffer.wrap(head));
                    byte[] payload = new byte[header.getPayloadSize()];
                    in.readFully(payload);
                    TablerMessage message = MessageParser.parse(header, ByteBuffer.wrap(payload));
                    synchronized (TablerServer.this) {
                        lastHeard = ticks;
                        handle(this, message);
                    }
                }
            } catch (IOException e) {
                synchronized (TablerServer.this) {
                    leave(this);
                }
            }
        }

        Map<String, Object> describe() {
            String[] profile = profiles.get(userId);
            for (WebService.Player known : web != null ? web.getPlayers() : new ArrayList<WebService.Player>()) {
                if (profile == null && known.id.equals(userId)) {
                    profile = new String[] {known.name, known.avatarId < 0 ? known.avatarUrl : web.getBaseUrl() + "avatars/" + known.avatarId + ".png"};
                }
            }
            Map<String, Object> map = new HashMap<String, Object>();
            map.put("id", userId);
            map.put("name", profile != null && profile[0] != null ? profile[0] : userId);
            map.put("imageUrl", profile != null && profile[1] != null ? profile[1] : "");
            map.put("recording", 0);
            return map;
        }

        synchronized void send(MessageType type, List<ByteBuffer> parts) {
            ByteBuffer payload = ByteUtils.concatBuffers(parts);
            MessageHeader header = new MessageHeader();
            header.writeMagic();
            header.setType(type);
            header.setLength((int) (System.currentTimeMillis() / 1000));
            header.writeVersion();
            header.setPayloadSize(payload.capacity());
            try {
                OutputStream out = socket.getOutputStream();
                byte[] head = new byte[MessageHeader.HEADER_SIZE];
                header.toBuffer().get(head);
                out.write(head);
                out.write(payload.array());
                out.flush();
            } catch (IOException e) {
                close();
            }
        }

        void send(TablerMessage message) {
            send(message.getType(), MessageEncoder.encode(message));
        }

        void event(int code, Map<String, Object> extraData) {
            EventMessage event = new EventMessage();
            event.setEvent(code);
            event.setExtraData(extraData != null ? extraData : new HashMap<String, Object>());
            send(event);
        }

        void close() {
            try {
                socket.close();
            } catch (IOException e) {
                // closed already
            }
        }
    }

    private void handle(Player player, TablerMessage message) {
        switch (message.getType()) {
            case Connect:
                player.userId = ((ConnectMessage) message).getToken();
                player.udpAddress = punches.get(player.socket.getInetAddress().getHostAddress());
                break;
            case RoomJoin:
                join(player, ((RoomJoinMessage) message).getTournament(), 0);
                break;
            case MatchJoin:
                join(player, "match-" + ((MatchJoinMessage) message).getMatchId(), ((MatchJoinMessage) message).getMatchId());
                break;
            case UpdateScore:
                UpdateScoreMessage update = (UpdateScoreMessage) message;
                player.score = update.getScore();
                player.finalSent |= update.isFinal() == 1;
                break;
            case TournamentCustomMessage:
                relay(player, ((TournamentCustomMessage) message).getCustomBuffer());
                break;
            case Event:
                onEvent(player, (EventMessage) message);
                break;
            default:
                break;
        }
    }

    private void onEvent(Player player, EventMessage event) {
        Room room = player.room;
        switch (event.getEvent()) {
            case 27: // status request
                if (room != null) {
                    ArrayList<Object> list = new ArrayList<Object>();
                    for (Player each : room.players) {
                        Map<String, Object> entry = new HashMap<String, Object>();
                        entry.put("playerId", each.userId);
                        entry.put("score", each.score);
                        entry.put("isStillPlaying", each.dead || each.finalSent || room.phase == 3 ? 0 : 1);
                        list.add(entry);
                    }
                    player.event(28, map("players", list));
                }
                break;
            case 14: // user died, game-controlled end
                Number finalScore = event.getExtraData() != null ? ByteUtils.getNumber(event.getExtraData(), "finalScore") : null;
                if (finalScore != null) {
                    player.score = finalScore.intValue();
                }
                player.dead = true;
                if (room != null) {
                    pulse(room);
                }
                break;
            case 26: // play now
                if (room != null && room.phase == 0) {
                    countDown(room);
                }
                break;
            case 2: // about to disconnect
                leave(player);
                player.close();
                break;
            default: // 99 heartbeat
                break;
        }
    }

    private void join(Player player, String tournament, int matchId) {
        Room room = null;
        for (Room each : rooms) {
            if (each.phase == 0 && each.tournament.equals(tournament) && each.players.size() < roomSize) {
                room = each;
                break;
            }
        }
        if (room == null) {
            room = new Room(tournament, matchId);
            rooms.add(room);
        }
        for (Player other : room.players) {
            RoomUpdateMessage update = new RoomUpdateMessage();
            update.setPlayer(player.describe());
            update.setStatus(RoomUpdateStatus.kNPTablerRoomUpdateStatusUserJoinedRoom.getValue());
            other.send(update);
        }
        room.players.add(player);
        player.room = room;
        RoomDetailsMessage details = new RoomDetailsMessage();
        details.setRoomId(room.id);
        details.setRoomLimit(roomSize);
        details.setRoomType(matchId != 0 ? 2 : 1);
        details.setTournamentTimeLimit(room.timeLimit);
        details.setRoomName(room.name);
        ArrayList<Map<String, Object>> users = new ArrayList<Map<String, Object>>();
        for (Player each : room.players) {
            users.add(each.describe());
        }
        details.setExistingPlayers(users);
        player.send(details);
        if (room.players.size() >= roomSize) {
            countDown(room);
        } else if (matchId != 0) {
            // a friend may come later: the player can choose to play now
            player.event(25, null);
        }
    }

    private void countDown(final Room room) {
        room.phase = 1;
        for (Player each : room.players) {
            each.event(7, map("time", countdown));
        }
        timers.schedule(new Runnable() {
            public void run() {
                synchronized (TablerServer.this) {
                    begin(room);
                }
            }
        }, countdown, TimeUnit.SECONDS);
    }

    private void begin(Room room) {
        if (room.phase != 1) {
            return;
        }
        room.phase = 2;
        room.endsAt = ticks + room.timeLimit;
        Map<String, Object> start = map("time", room.timeLimit);
        start.put("seed", random.nextInt(Integer.MAX_VALUE));
        for (Player each : room.players) {
            each.event(1, start);
        }
    }

    private void relay(Player sender, byte[] buffer) {
        if (sender.room == null || buffer == null) {
            return;
        }
        Map<String, Object> described = sender.describe();
        TournamentCustomMessage custom = new TournamentCustomMessage();
        custom.setCustomBuffer(buffer);
        Map<String, Object> fields = new HashMap<String, Object>();
        fields.put("id", sender.userId);
        fields.put("name", described.get("name"));
        fields.put("profileImage", described.get("imageUrl"));
        fields.put("bot", 0);
        custom.setMessageContent(fields);
        for (Player each : sender.room.players) {
            if (each != sender) {
                each.send(custom);
            }
        }
    }

    /** Game-controlled rooms: every player's score (best first) and whether it is out; the room ends when all are. */
    private void pulse(Room room) {
        if (room.phase != 2) {
            return;
        }
        ArrayList<Object> users = new ArrayList<Object>();
        boolean allDead = true;
        for (Player each : ranked(room)) {
            Map<String, Object> entry = map("userId", each.userId);
            entry.put("score", each.score);
            entry.put("dead", each.dead || each.gone ? 1 : 0);
            users.add(entry);
            allDead &= each.dead || each.gone;
        }
        if (allDead) {
            // the last player out gets two seconds for its results screen before the closing pulse
            room.outAt = room.outAt < 0 ? ticks : room.outAt;
            if (ticks < room.outAt + 2) {
                return;
            }
            finalRanks(room);
            rooms.remove(room);
        }
        for (Player each : room.players) {
            if (!each.gone) {
                each.event(23, map("users", users));
            }
        }
    }

    private static List<Player> ranked(Room room) {
        List<Player> ranked = new ArrayList<Player>(room.players);
        ranked.sort((a, b) -> b.score - a.score);
        return ranked;
    }

    /** Event 13: the players still in the room, ranked by the scores they sent, best first; the SDK adds those who left. */
    private void finalRanks(Room room) {
        room.phase = 4;
        ArrayList<Object> scores = new ArrayList<Object>();
        for (Player each : ranked(room)) {
            if (each.gone) {
                continue;
            }
            Map<String, Object> entry = map("id", each.userId);
            entry.put("score", each.score);
            scores.add(entry);
        }
        Map<String, Object> extra = map("scores", scores);
        if (room.matchId != 0 && web != null && web.getMatch(room.matchId) != null) {
            for (Player each : room.players) {
                web.recordScore(room.matchId, each.userId, each.score);
            }
            long left = (web.getMatch(room.matchId).endsAt - System.currentTimeMillis()) / 1000;
            extra.put("matchData", map("data", map("secondsLeft", (int) Math.max(0, left))));
        }
        for (Player each : room.players) {
            if (!each.gone) {
                each.event(13, extra);
            }
        }
    }

    private void leave(Player player) {
        Room room = player.room;
        if (player.gone || room == null) {
            player.gone = true;
            return;
        }
        player.gone = true;
        if (room.phase < 2) {
            room.players.remove(player);
            player.room = null;
        }
        RoomUpdateMessage update = new RoomUpdateMessage();
        update.setPlayer(player.describe());
        update.setStatus(RoomUpdateStatus.kNPTablerRoomUpdateStatusUserLeftRoom.getValue());
        for (Player other : room.players) {
            if (!other.gone) {
                other.send(update);
            }
        }
        if (room.phase == 2 && room.gameControlled()) {
            pulse(room);
        }
        if (room.players.isEmpty()) {
            rooms.remove(room);
        }
    }

    /** Once a second: heartbeats, silent players, server-timed ends and game-controlled pulses. */
    private synchronized void tick() {
        long now = ++ticks;
        boolean heartbeat = now % 5 == 0;
        for (Room room : new ArrayList<Room>(rooms)) {
            for (Player each : new ArrayList<Player>(room.players)) {
                if (!each.gone && now - each.lastHeard > SILENCE) {
                    leave(each);
                    each.close();
                } else if (!each.gone && heartbeat) {
                    each.event(99, null);
                }
            }
            if (room.phase == 2 && room.gameControlled()) {
                pulse(room);
            } else if (room.phase == 2 && now >= room.endsAt) {
                room.phase = 3;
                for (Player each : room.players) {
                    if (!each.gone) {
                        each.send(MessageType.TournamentOverWithRanks, ObjectSerializer.serialize(map("scores", new ArrayList<Object>())));
                    }
                }
            } else if (room.phase == 3 && now >= room.endsAt + 2) {
                // the finals have had two seconds to come in: rank what was sent
                finalRanks(room);
                rooms.remove(room);
            }
        }
    }

    private void receiveDatagrams() {
        byte[] data = new byte[1500];
        while (!udp.isClosed()) {
            try {
                DatagramPacket packet = new DatagramPacket(data, data.length);
                udp.receive(packet);
                Object value = ObjectSerializer.deserialize(ByteBuffer.wrap(data, 0, packet.getLength()));
                if (!(value instanceof Map)) {
                    continue;
                }
                @SuppressWarnings("unchecked")
                Map<String, Object> map = (Map<String, Object>) value;
                Number type = ByteUtils.getNumber(map, "type");
                synchronized (this) {
                    if (type != null && type.intValue() == 0) {
                        punches.put(packet.getAddress().getHostAddress(), packet.getSocketAddress());
                    } else if (type != null && type.intValue() == 1) {
                        forward(map, packet.getSocketAddress());
                    }
                }
            } catch (IOException e) {
                // closed, or a bad datagram
            } catch (RuntimeException e) {
                // a datagram that isn't one of the SDK's values
            }
        }
    }

    /** Passes a UDP buffer to the other players of the sender's room, with the sender's fields. */
    private void forward(Map<String, Object> map, SocketAddress from) {
        String userId = ByteUtils.getString(map, "user");
        for (Room room : rooms) {
            Player sender = null;
            for (Player each : room.players) {
                if (each.userId != null && each.userId.equals(userId) && !each.gone) {
                    sender = each;
                }
            }
            if (sender == null) {
                continue;
            }
            sender.udpAddress = from;
            Map<String, Object> out = new HashMap<String, Object>();
            out.put("type", 1);
            out.put("seq", map.get("seq"));
            out.put("user", userId);
            out.put("room", room.name);
            out.put("content", map.get("content"));
            byte[] bytes = ByteUtils.concatBuffers(ObjectSerializer.serialize(out)).array();
            for (Player each : room.players) {
                if (each != sender && !each.gone && each.udpAddress != null) {
                    try {
                        udp.send(new DatagramPacket(bytes, bytes.length, each.udpAddress));
                    } catch (IOException e) {
                        // unreliable by design
                    }
                }
            }
        }
    }

    private static Map<String, Object> map(String key, Object value) {
        Map<String, Object> map = new HashMap<String, Object>();
        map.put(key, value);
        return map;
    }
}
