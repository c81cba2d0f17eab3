// Stand-in for the Google Play games service behind the games client (GamesClient): a small relay on
// 127.0.0.1 that keeps the players online, pairs two quick-match requests into one room, creates rooms
// for invitations and delivers them to the invited player, passes each message's bytes to the peer,
// and keeps each player's achievements and best leaderboard scores while it runs.
// Plain Java: run it with `java -cp target/classes com.google.android.gms.games.GamesRelay [port]`.
//
// Protocol: one line per message, fields separated by tabs. A room is sent as its id followed by
// four fields per participant: participant id, player id, display name, status (1 invited, 2 joined,
// 4 left).
//   client: HELLO id name | PLAYERS | ACHIEVEMENTS | SCORES | UNLOCK id | INCREMENT id steps
//           | SCORE leaderboard score | QUICK | INVITE playerId | JOIN roomId | LEAVE roomId
//           | MSG roomId toParticipant base64
//   relay:  LIST fields... (the answer to PLAYERS, ACHIEVEMENTS, SCORES) | CREATED room | JOINED room
//           (a room id alone when there is no such invitation) | CONNECTED room | LEFT participant room
//           | INVITATION participant playerId name roomId | MSG roomId fromParticipant base64
package com.google.android.gms.games;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

public final class GamesRelay {
    public static final int DEFAULT_PORT = 47400;

    /** The port from the setting gms.relay.port. */
    public static int port() {
        return Integer.getInteger("gms.relay.port", DEFAULT_PORT);
    }

    private final ServerSocket server;
    private final Map<String, Peer> online = new LinkedHashMap<String, Peer>();
    private final Map<String, String> names = new HashMap<String, String>();
    private final Map<String, Room> rooms = new HashMap<String, Room>();
    private final Map<String, Map<String, Integer>> steps = new HashMap<String, Map<String, Integer>>();
    private final Map<String, Map<String, Boolean>> unlocked = new HashMap<String, Map<String, Boolean>>();
    private final Map<String, Map<String, Long>> scores = new TreeMap<String, Map<String, Long>>();
    private Room waiting;
    private int nextRoom;

    public GamesRelay(int port) throws IOException {
        server = new ServerSocket(port, 50, InetAddress.getLoopbackAddress());
    }

    public static void main(String[] args) throws IOException {
        GamesRelay relay = new GamesRelay(args.length > 0 ? Integer.parseInt(args[0]) : port());
        System.out.println("Games relay on 127.0.0.1:" + relay.server.getLocalPort());
        relay.run();
    }

    /** Starts a relay on a daemon thread of this process. */
    public static GamesRelay start(int port) throws IOException {
        final GamesRelay relay = new GamesRelay(port);
        Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {
                relay.run();
            }
        }, "games-relay");
        thread.setDaemon(true);
        thread.start();
        return relay;
    }

    void run() {
        while (true) {
            try {
                final Peer peer = new Peer(server.accept());
                Thread thread = new Thread(new Runnable() {
                    @Override
                    public void run() {
                        peer.serve();
                    }
                }, "games-relay-peer");
                thread.setDaemon(true);
                thread.start();
            } catch (IOException e) {
                return;
            }
        }
    }

    private final class Peer {
        final Socket socket;
        final PrintWriter out;
        String playerId;

        Peer(Socket socket) throws IOException {
            this.socket = socket;
            out = new PrintWriter(new OutputStreamWriter(socket.getOutputStream(), StandardCharsets.UTF_8), true);
        }

        void send(String line) {
            synchronized (out) {
                out.println(line);
            }
        }

        void serve() {
            try (BufferedReader in = new BufferedReader(new InputStreamReader(socket.getInputStream(), StandardCharsets.UTF_8))) {
                for (String line; (line = in.readLine()) != null; ) {
                    handle(this, line.split("\t", -1));
                }
            } catch (IOException e) {
                // the player is gone
            } finally {
                gone(this);
            }
        }
    }

    private static final class Member {
        final String participantId;
        final String playerId;
        final String name;
        int status;
        Peer peer;

        Member(String participantId, String playerId, String name, int status, Peer peer) {
            this.participantId = participantId;
            this.playerId = playerId;
            this.name = name;
            this.status = status;
            this.peer = peer;
        }
    }

    private static final class Room {
        final String id;
        final List<Member> members = new ArrayList<Member>();

        Room(String id) {
            this.id = id;
        }

        Member add(String playerId, String name, int status, Peer peer) {
            Member m = new Member("p_" + (members.size() + 1), playerId, name, status, peer);
            members.add(m);
            return m;
        }

        Member member(Peer peer) {
            for (Member m : members) {
                if (m.peer == peer && m.status == 2) {
                    return m;
                }
            }
            return null;
        }

        int joined() {
            int n = 0;
            for (Member m : members) {
                if (m.status == 2) {
                    n++;
                }
            }
            return n;
        }

        @Override
        public String toString() {
            StringBuilder s = new StringBuilder(id);
            for (Member m : members) {
                s.append('\t').append(m.participantId).append('\t').append(m.playerId)
                        .append('\t').append(m.name).append('\t').append(m.status);
            }
            return s.toString();
        }
    }

    private synchronized void handle(Peer peer, String[] f) {
        String command = f[0];
        if (command.equals("HELLO")) {
            peer.playerId = f[1];
            names.put(f[1], f[2]);
            online.put(f[1], peer);
            for (Room room : rooms.values()) {
                for (Member m : room.members) {
                    if (m.status == 1 && m.playerId.equals(f[1])) {
                        sendInvitation(room, m);
                    }
                }
            }
            return;
        }
        String me = peer.playerId;
        if (me == null) {
            return; // nothing before HELLO
        }
        if (command.equals("PLAYERS")) {
            StringBuilder s = new StringBuilder("LIST");
            for (String id : online.keySet()) {
                if (!id.equals(me)) {
                    s.append('\t').append(id).append('\t').append(names.get(id));
                }
            }
            peer.send(s.toString());
        } else if (command.equals("ACHIEVEMENTS")) {
            StringBuilder s = new StringBuilder("LIST");
            Map<String, Integer> mySteps = table(steps, me);
            Map<String, Boolean> myUnlocked = table(unlocked, me);
            // Only achievements this player has unlocked or incremented appear in the list, unlike
            // the Play Games service, which returns every achievement defined for the game, locked
            // ones included; an achievement that was never touched is simply absent here.
            for (String id : union(mySteps.keySet(), myUnlocked.keySet())) {
                s.append('\t').append(id).append('\t').append(myUnlocked.containsKey(id) ? 1 : 0)
                        .append('\t').append(mySteps.containsKey(id) ? mySteps.get(id) : 0);
            }
            peer.send(s.toString());
        } else if (command.equals("SCORES")) {
            StringBuilder s = new StringBuilder("LIST");
            for (Map.Entry<String, Map<String, Long>> board : scores.entrySet()) {
                for (Map.Entry<String, Long> score : board.getValue().entrySet()) {
                    s.append('\t').append(board.getKey()).append('\t').append(names.get(score.getKey()))
                            .append('\t').append(score.getValue());
                }
            }
            peer.send(s.toString());
        } else if (command.equals("UNLOCK")) {
            table(unlocked, me).put(f[1], true);
        } else if (command.equals("INCREMENT")) {
            Map<String, Integer> mySteps = table(steps, me);
            // The steps only add up here and never unlock the achievement, unlike the Play Games
            // service, which unlocks an incremental achievement once its steps reach the total set
            // for it; only UNLOCK marks an achievement unlocked in this relay.
            mySteps.put(f[1], (mySteps.containsKey(f[1]) ? mySteps.get(f[1]) : 0) + Integer.parseInt(f[2]));
        } else if (command.equals("SCORE")) {
            Map<String, Long> board = table(scores, f[1]);
            long score = Long.parseLong(f[2]);
            // Each leaderboard keeps one best score per player for as long as the relay runs, with
            // no daily or weekly spans, unlike the Play Games service, which also ranks scores
            // within those time spans.
            if (!board.containsKey(me) || board.get(me) < score) {
                board.put(me, score);
            }
        } else if (command.equals("QUICK")) {
            if (waiting != null && waiting.member(peer) == null) {
                Room room = waiting;
                waiting = null;
                room.add(me, names.get(me), 2, peer);
                peer.send("CREATED\t" + room);
                sendConnected(room);
            } else {
                waiting = newRoom();
                waiting.add(me, names.get(me), 2, peer);
                peer.send("CREATED\t" + waiting);
            }
        } else if (command.equals("INVITE")) {
            Room room = newRoom();
            room.add(me, names.get(me), 2, peer);
            Member invited = room.add(f[1], names.containsKey(f[1]) ? names.get(f[1]) : f[1], 1, null);
            peer.send("CREATED\t" + room);
            sendInvitation(room, invited);
        } else if (command.equals("JOIN")) {
            Room room = rooms.get(f[1]);
            Member invited = null;
            if (room != null) {
                for (Member m : room.members) {
                    if (m.status == 1 && m.playerId.equals(me)) {
                        invited = m;
                    }
                }
            }
            if (invited == null) {
                peer.send("JOINED\t" + f[1]);
                return;
            }
            invited.status = 2;
            invited.peer = peer;
            peer.send("JOINED\t" + room);
            sendConnected(room);
        } else if (command.equals("LEAVE")) {
            Room room = rooms.get(f[1]);
            if (room != null && room.member(peer) != null) {
                leave(room, room.member(peer));
            }
        } else if (command.equals("MSG")) {
            Room room = rooms.get(f[1]);
            Member from = room == null ? null : room.member(peer);
            if (from != null) {
                for (Member m : room.members) {
                    if (m.participantId.equals(f[2]) && m.status == 2) {
                        m.peer.send("MSG\t" + room.id + "\t" + from.participantId + "\t" + f[3]);
                    }
                }
            }
        }
    }

    private Room newRoom() {
        Room room = new Room("room_" + (++nextRoom));
        rooms.put(room.id, room);
        return room;
    }

    private void sendInvitation(Room room, Member invited) {
        Peer peer = online.get(invited.playerId);
        Member inviter = room.members.get(0);
        if (peer != null) {
            peer.send("INVITATION\t" + inviter.participantId + "\t" + inviter.playerId + "\t" + inviter.name + "\t" + room.id);
        }
    }

    private void sendConnected(Room room) {
        for (Member m : room.members) {
            if (m.status == 2) {
                m.peer.send("CONNECTED\t" + room);
            }
        }
    }

    private void leave(Room room, Member member) {
        member.status = 4;
        member.peer = null;
        if (waiting == room) {
            waiting = null;
        }
        if (room.joined() == 0) {
            rooms.remove(room.id);
            return;
        }
        for (Member m : room.members) {
            if (m.status == 2) {
                m.peer.send("LEFT\t" + member.participantId + "\t" + room);
            }
        }
    }

    private synchronized void gone(Peer peer) {
        if (peer.playerId != null && online.get(peer.playerId) == peer) {
            online.remove(peer.playerId);
        }
        for (Iterator<Room> it = new ArrayList<Room>(rooms.values()).iterator(); it.hasNext(); ) {
            Room room = it.next();
            Member m = room.member(peer);
            if (m != null) {
                leave(room, m);
            }
        }
    }

    private static <V> Map<String, V> table(Map<String, Map<String, V>> tables, String key) {
        Map<String, V> table = tables.get(key);
        if (table == null) {
            table = new TreeMap<String, V>();
            tables.put(key, table);
        }
        return table;
    }

    private static List<String> union(Iterable<String> a, Iterable<String> b) {
        List<String> all = new ArrayList<String>();
        for (String s : a) {
            all.add(s);
        }
        for (String s : b) {
            if (!all.contains(s)) {
                all.add(s);
            }
        }
        return all;
    }
}
