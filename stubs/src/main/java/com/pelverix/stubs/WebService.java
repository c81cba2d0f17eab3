/*
 * Stand-in for the tournament SDK's web service (the HTTP server that NetworkMonitor talks to): not the
 * real service. It serves on 127.0.0.1 only, keeps the players, names, avatars, friends, invitations and
 * matches it is told about in memory, and answers from them. Settings (system properties):
 *   pelverix.web.port         port to listen on (0 = any free port; default 0)
 *   pelverix.web.tournaments  offered tournaments, "publicId|name|typeId|timeLimit" separated by ";"
 *   pelverix.web.friends      Facebook friends that already play, names separated by ","
 *   pelverix.web.newFriends   Facebook friends that don't play yet (can be invited), names separated by ","
 *   pelverix.web.matchSeconds lifetime of a friends match in seconds (default 86400)
 *   pelverix.room.host, pelverix.room.port  the game-room server that "signon" answers (or setRoomServer)
 */
package com.pelverix.stubs;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.pelverix.android.PushBroker;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import javax.imageio.ImageIO;

/**
 * Answers every request on one loopback port from in-memory state. handle reads the query and the
 * form body into one map, with body values replacing query values of the same key. Avatar paths
 * get a generated one-colour PNG, "pages/" and "fb/feed" get HTML, and every other path gets JSON
 * from answer. Except for "register" and "init", a call must carry the userId and sessionToken
 * that register issued. Errors are still sent as HTTP 200, with a "status" that starts with
 * "error:". The state methods are synchronized on the service, because each request runs on its
 * own thread.
 */
public final class WebService {
    private static final Color[] AVATAR_COLORS = {Color.RED, Color.BLUE, Color.GREEN, Color.ORANGE, Color.MAGENTA, Color.CYAN};
    private static volatile String roomHost = System.getProperty("pelverix.room.host", "127.0.0.1");
    private static volatile int roomPort = Integer.getInteger("pelverix.room.port", 0);

    /** A player as the service knows it. */
    public static final class Player {
        public final String id = UUID.randomUUID().toString();
        public String name;
        public int avatarId;
        public String socialId;
        public String sessionToken;
        /** Set by the game's changeCurrentPlayerAvatarUrl (sent with entrypoint); else the avatar's picture. */
        public String avatarUrl;
    }

    /** A friends match: one score and status per player (status codes of the match player). */
    public static final class Match {
        public int matchId;
        public String creator;
        public String tournament;
        public int limit;
        public long endsAt;
        public final Map<String, Integer> status = new LinkedHashMap<String, Integer>();
        public final Map<String, Integer> scores = new LinkedHashMap<String, Integer>();
    }

    private final HttpServer server;
    private final String baseUrl;
    private final Gson gson = new GsonBuilder().disableHtmlEscaping().create();
    private final List<Map<String, Object>> tournaments = new ArrayList<Map<String, Object>>();
    private final Map<String, Player> players = new LinkedHashMap<String, Player>();
    private final Map<Integer, Match> matches = new LinkedHashMap<Integer, Match>();
    private final List<String[]> invitations = new ArrayList<String[]>();
    private final Map<String, String> newFriends = new LinkedHashMap<String, String>();
    private final long matchMillis = Long.getLong("pelverix.web.matchSeconds", 86400L) * 1000L;
    private int nextMatchId = 1;
    private PushBroker push;

    /** The game-room server's address, as answered by "signon". */
    public static void setRoomServer(String host, int port) {
        roomHost = host;
        roomPort = port;
    }

    public static WebService start() throws IOException {
        return new WebService(Integer.getInteger("pelverix.web.port", 0));
    }

    private WebService(int port) throws IOException {
        String offered = System.getProperty("pelverix.web.tournaments", "sprint|Word Sprint|1|60;marathon|Word Marathon|2|120");
        for (String line : offered.split(";")) {
            String[] f = line.split("\\|");
            Map<String, Object> t = new LinkedHashMap<String, Object>();
            t.put("name", f[1]);
            t.put("desc", f[1]);
            t.put("publicId", f[0]);
            t.put("privateId", f[0]);
            t.put("typeId", Integer.parseInt(f[2]));
            t.put("timeLimit", Integer.parseInt(f[3]));
            t.put("limit", 0);
            tournaments.add(t);
        }
        for (String name : System.getProperty("pelverix.web.friends", "Ann,Ben").split(",")) {
            if (!name.trim().isEmpty()) {
                Player friend = newPlayer(name.trim());
                friend.socialId = "fb-" + name.trim().toLowerCase();
            }
        }
        for (String name : System.getProperty("pelverix.web.newFriends", "Dan,Eve").split(",")) {
            if (!name.trim().isEmpty()) {
                newFriends.put("fb-" + name.trim().toLowerCase(), name.trim());
            }
        }
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", this::handle);
        // a thread a request: one that waits for its body holds up no other
        server.setExecutor(java.util.concurrent.Executors.newCachedThreadPool(task -> {
            Thread thread = new Thread(task, "WebService");
            thread.setDaemon(true);
            return thread;
        }));
        server.start();
        baseUrl = "http://127.0.0.1:" + server.getAddress().getPort() + "/";
        for (Map<String, Object> t : tournaments) {
            t.put("imageUrl", baseUrl + "avatars/0.png");
        }
    }

    /** Ends in "/": the SDK appends each path to it. */
    public String getBaseUrl() {
        return baseUrl;
    }

    public void stop() {
        server.stop(0);
    }

    public synchronized List<Player> getPlayers() {
        return new ArrayList<Player>(players.values());
    }

    public synchronized Match getMatch(int matchId) {
        return matches.get(matchId);
    }

    /** For the room server: a tournament's fields (publicId, timeLimit, typeId...), or null. */
    public synchronized Map<String, Object> getTournament(String publicId) {
        return tournament(publicId);
    }

    /** Where push messages for the players go (invitations, score updates). */
    public synchronized void setPushBroker(PushBroker push) {
        this.push = push;
    }

    /** Publishes a push message of a type (11 invite, 31 score update...) about a match to one player. */
    private void push(String userId, int type, int matchId, String text) {
        Player player = players.get(userId);
        if (push == null || player == null) {
            return;
        }
        Map<String, Object> message = new LinkedHashMap<String, Object>();
        message.put("type", type);
        message.put("properties", java.util.Collections.singletonMap("matchId", String.valueOf(matchId)));
        Map<String, Object> display = new LinkedHashMap<String, Object>();
        display.put("title", "Word match");
        display.put("text", text);
        display.put("ticker", text);
        message.put("display", display);
        push.publish(1, player.id, psk(player), gson.toJson(message));
    }

    private static String psk(Player player) {
        return player.id.replace("-", "").substring(0, 32) + "00000000";
    }

    /** For the room server: a player's score in a friends match. */
    public synchronized void recordScore(int matchId, String userId, int score) {
        Match match = matches.get(matchId);
        if (match != null && match.status.containsKey(userId)) {
            for (String other : match.status.keySet()) {
                if (!other.equals(userId)) {
                    push(other, 31, matchId, players.get(userId).name + " scored " + score);
                }
            }
            match.scores.put(userId, Math.max(score, match.scores.containsKey(userId) ? match.scores.get(userId) : score));
            match.status.put(userId, 4);
        }
    }

    private Player newPlayer(String name) {
        Player player = new Player();
        player.name = name == null ? "Player " + (players.size() + 1) : name;
        player.avatarId = players.size() % AVATAR_COLORS.length;
        players.put(player.id, player);
        return player;
    }

    private String avatarUrl(int id) {
        return baseUrl + "avatars/" + id + ".png";
    }

    private void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath().substring(1);
        Map<String, String> params = new LinkedHashMap<String, String>();
        parse(exchange.getRequestURI().getRawQuery(), params);
        parse(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8), params);
        byte[] body;
        String type = "application/json";
        try {
            if (path.startsWith("avatars/") && path.endsWith(".png")) {
                body = avatarImage(Integer.parseInt(path.substring(8, path.length() - 4)));
                // not image/png: the JDK's URLConnection.getContent would hand back an image
                // producer, where Android's hands back the stream the SDK decodes
                type = "application/octet-stream";
            } else if (path.startsWith("pages/") || path.equals("fb/feed")) {
                body = page(path, params).getBytes(StandardCharsets.UTF_8);
                type = "text/html; charset=utf-8";
            } else {
                body = gson.toJson(answer(path, params)).getBytes(StandardCharsets.UTF_8);
            }
        } catch (RuntimeException e) {
            body = gson.toJson(status("error: " + e)).getBytes(StandardCharsets.UTF_8);
        }
        exchange.getResponseHeaders().set("Content-Type", type);
        // one request a connection: the SDK's HTTP client would otherwise reuse connections this server has dropped
        exchange.getResponseHeaders().set("Connection", "close");
        exchange.sendResponseHeaders(200, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    private static void parse(String form, Map<String, String> into) {
        if (form == null || form.isEmpty()) {
            return;
        }
        for (String pair : form.split("&")) {
            int eq = pair.indexOf('=');
            String key = eq < 0 ? pair : pair.substring(0, eq);
            into.put(URLDecoder.decode(key, StandardCharsets.UTF_8), eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
        }
    }

    private static Map<String, Object> status(String status) {
        Map<String, Object> answer = new LinkedHashMap<String, Object>();
        answer.put("status", status);
        return answer;
    }

    /** The JSON answer to one web service call; a call without a known session is told to reauthenticate. */
    synchronized Map<String, Object> answer(String path, Map<String, String> params) {
        if (path.equals("register")) {
            return register(params);
        }
        if (path.equals("init")) {
            Map<String, Object> answer = status("ok");
            Map<String, Object> settings = new LinkedHashMap<String, Object>();
            settings.put("suppressThirdPartyAds", 1);
            answer.put("settings", settings);
            return answer;
        }
        Player player = players.get(params.get("userId"));
        if (player == null || player.sessionToken == null || !player.sessionToken.equals(params.get("sessionToken"))) {
            return status("reauthenticate");
        }
        Map<String, Object> answer = status("ok");
        switch (path) {
            case "entrypoint":
                if (params.containsKey("username")) {
                    player.name = params.get("username");
                }
                if (params.containsKey("avatarUrl")) {
                    player.avatarId = -1;
                    player.avatarUrl = params.get("avatarUrl");
                }
                return profile(player);
            case "updatedetails":
                String name = params.get("name");
                if (name == null || name.trim().isEmpty()) {
                    return status("error: empty name");
                }
                player.name = name.trim();
                return answer;
            case "avatars/list-avatars":
                List<Map<String, Object>> avatars = new ArrayList<Map<String, Object>>();
                for (int i = 0; i < AVATAR_COLORS.length; i++) {
                    Map<String, Object> avatar = new LinkedHashMap<String, Object>();
                    avatar.put("id", i);
                    avatar.put("url", avatarUrl(i));
                    avatar.put("type", 1);
                    avatars.add(avatar);
                }
                answer.put("avatars", avatars);
                answer.put("selectedAvatar", player.avatarId);
                return answer;
            case "avatars/set-avatar":
                int id = Integer.parseInt(params.get("id"));
                if (id < 0 || id >= AVATAR_COLORS.length) {
                    return status("error: no such avatar");
                }
                player.avatarId = id;
                return answer;
            case "signout":
                player.sessionToken = null;
                return answer;
            case "friends":
                answer.put("friends", friends(player));
                return answer;
            case "invite":
                invitations.add(new String[] {player.id, params.get("invitee"), params.get("name")});
                return answer;
            case "creatematch":
                return createMatch(player, params);
            case "match/archive":
            case "match/forfeit":
                Match match = matches.get(Integer.parseInt(params.get("matchId")));
                if (match == null || !match.status.containsKey(player.id)) {
                    return status("error: no such match");
                }
                match.status.put(player.id, path.equals("match/archive") ? 7 : 5);
                return answer;
            case "signon":
                if (params.containsKey("matchId") && !matches.containsKey(Integer.parseInt(params.get("matchId")))) {
                    return status("error: no such match");
                }
                if (!params.containsKey("matchId") && tournament(params.get("tournament")) == null) {
                    return status("error: no such tournament");
                }
                Map<String, Object> result = new LinkedHashMap<String, Object>();
                result.put("address", roomHost);
                result.put("port", roomPort);
                answer.put("result", result);
                return answer;
            default:
                return status("error: unknown call " + path);
        }
    }

    private Map<String, Object> register(Map<String, String> params) {
        boolean facebook = "1".equals(params.get("accountType")) && params.containsKey("socialId");
        Player player = null;
        boolean isNew = false;
        if (facebook) {
            for (Player known : players.values()) {
                if (params.get("socialId").equals(known.socialId)) {
                    player = known;
                }
            }
            if (player == null) {
                player = players.get(params.get("userId"));
            }
        }
        if (player == null) {
            player = newPlayer(null);
            isNew = true;
        }
        if (facebook) {
            player.socialId = params.get("socialId");
        }
        player.sessionToken = UUID.randomUUID().toString();
        Map<String, Object> answer = status("ok");
        answer.put("userUuid", player.id);
        answer.put("sessionToken", player.sessionToken);
        answer.put("isNew", isNew ? 1 : 0);
        return answer;
    }

    private Map<String, Object> tournament(String publicId) {
        for (Map<String, Object> t : tournaments) {
            if (t.get("publicId").equals(publicId)) {
                return t;
            }
        }
        return null;
    }

    private List<Map<String, Object>> friends(Player player) {
        List<Map<String, Object>> friends = new ArrayList<Map<String, Object>>();
        for (Player other : players.values()) {
            if (other != player && other.socialId != null) {
                Map<String, Object> friend = new LinkedHashMap<String, Object>();
                friend.put("id", other.id);
                friend.put("name", other.name);
                friend.put("imageUrl", playerAvatar(other));
                friend.put("thumbnailUrl", playerAvatar(other));
                friend.put("token", other.socialId);
                friend.put("active", 1);
                friends.add(friend);
            }
        }
        for (Map.Entry<String, String> other : newFriends.entrySet()) {
            Map<String, Object> friend = new LinkedHashMap<String, Object>();
            friend.put("id", other.getKey());
            friend.put("name", other.getValue());
            friend.put("imageUrl", avatarUrl(0));
            friend.put("thumbnailUrl", avatarUrl(0));
            friend.put("token", other.getKey());
            friend.put("active", 0);
            friends.add(friend);
        }
        return friends;
    }

    private Map<String, Object> createMatch(Player creator, Map<String, String> params) {
        Map<String, Object> t = tournament(params.get("tournament"));
        if (t == null) {
            return status("error: no such tournament");
        }
        Match match = new Match();
        match.matchId = nextMatchId++;
        match.creator = creator.id;
        match.tournament = params.get("tournament");
        match.limit = Integer.parseInt(params.getOrDefault("matchLimit", "0"));
        match.endsAt = System.currentTimeMillis() + matchMillis;
        match.status.put(creator.id, 1);
        for (String invitee : params.get("invitees").split(",")) {
            if (players.containsKey(invitee)) {
                match.status.put(invitee, 2);
                push(invitee, 11, match.matchId, creator.name + " invites you to a match");
            }
        }
        matches.put(match.matchId, match);
        Map<String, Object> answer = status("ok");
        answer.put("matchId", match.matchId);
        return answer;
    }

    private Map<String, Object> matchJson(Match match) {
        long left = Math.max(0, (match.endsAt - System.currentTimeMillis()) / 1000);
        boolean allDone = true;
        List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();
        for (Map.Entry<String, Integer> entry : match.status.entrySet()) {
            Player p = players.get(entry.getKey());
            Map<String, Object> player = new LinkedHashMap<String, Object>();
            player.put("id", p.id);
            player.put("name", p.name);
            player.put("imageUrl", playerAvatar(p));
            player.put("recording", 0);
            if (match.scores.containsKey(p.id)) {
                player.put("score", match.scores.get(p.id));
            }
            player.put("status", entry.getValue());
            allDone &= entry.getValue() >= 4;
            list.add(player);
        }
        Map<String, Object> json = new LinkedHashMap<String, Object>();
        json.put("creator", match.creator);
        json.put("matchId", match.matchId);
        json.put("limit", match.limit);
        json.put("secondsLeft", (int) left);
        json.put("status", left == 0 ? 3 : allDone ? 2 : 1);
        json.put("players", list);
        json.put("tournamentId", match.tournament);
        return json;
    }

    private String playerAvatar(Player p) {
        return p.avatarId < 0 ? p.avatarUrl : avatarUrl(p.avatarId);
    }

    private Map<String, Object> profile(Player player) {
        Map<String, Object> answer = status("ok");
        Map<String, Object> me = new LinkedHashMap<String, Object>();
        me.put("id", player.id);
        me.put("name", player.name);
        me.put("imageUrl", playerAvatar(player));
        answer.put("player", me);
        answer.put("tournaments", tournaments);
        List<Map<String, Object>> mine = new ArrayList<Map<String, Object>>();
        for (Match match : matches.values()) {
            Integer status = match.status.get(player.id);
            if (status != null && status != 7) {
                mine.add(matchJson(match));
            }
        }
        answer.put("matches", mine);
        Map<String, Object> settings = new LinkedHashMap<String, Object>();
        settings.put("gameId", 1);
        settings.put("psk", psk(player));
        settings.put("pskAiLevel", 50);
        settings.put("minSendInterval", 100);
        settings.put("maxPacketsPerSec", 20);
        settings.put("maxPacketSize", 1024);
        settings.put("maxUnreliablePerSec", 20);
        settings.put("invitationLimit", 5);
        Map<String, String> share = new LinkedHashMap<String, String>();
        share.put("invite", player.name + " invites you to a match");
        share.put("shareGeneric", player.name + " is playing");
        settings.put("shareMessages", share);
        answer.put("settings", settings);
        Map<String, Object> state = new LinkedHashMap<String, Object>();
        state.put("loggedIn", true);
        answer.put("state", state);
        Map<String, Object> data = new LinkedHashMap<String, Object>();
        data.put("userId", player.id);
        data.put("cookies", "np_session=" + player.sessionToken);
        List<Map<String, Object>> urls = new ArrayList<Map<String, Object>>();
        Map<String, Object> profilePage = new LinkedHashMap<String, Object>();
        profilePage.put("label", "My profile");
        profilePage.put("url", baseUrl + "pages/profile");
        profilePage.put("analyticsEvent", "NPA_PROFILE");
        urls.add(profilePage);
        data.put("serverUrls", urls);
        answer.put("tournamentData", data);
        return answer;
    }

    /** The web dialogs' pages: links use the SDK's npconnect:// bridge. */
    private String page(String path, Map<String, String> params) {
        StringBuilder html = new StringBuilder("<html><body>");
        Player player = players.get(params.get("i"));
        if (path.equals("fb/feed")) {
            html.append("<p>").append(escape(params.getOrDefault("fm", ""))).append("</p>")
                .append("<a href=\"npconnect://fbSuccess\">Share</a> <a href=\"npconnect://fbCancel\">Cancel</a>");
        } else {
            String name = player == null ? "unknown player" : player.name;
            int count = 0;
            for (Match match : matches.values()) {
                count += player != null && match.status.containsKey(player.id) ? 1 : 0;
            }
            html.append("<h1>").append(escape(name)).append("</h1><p>Matches: ").append(count).append("</p>")
                .append("<a href=\"npconnect://alert#title=Profile&message=").append(URLEncoder.encode(name + " has played " + count + " matches", StandardCharsets.UTF_8))
                .append("\">Stats</a> <a href=\"npconnect://dismissDialog\">Close</a>");
        }
        return html.append("</body></html>").toString();
    }

    private static String escape(String s) {
        return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
    }

    private static byte[] avatarImage(int id) {
        BufferedImage image = new BufferedImage(32, 32, BufferedImage.TYPE_INT_RGB);
        for (int x = 0; x < 32; x++) {
            for (int y = 0; y < 32; y++) {
                image.setRGB(x, y, AVATAR_COLORS[id % AVATAR_COLORS.length].getRGB());
            }
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try {
            ImageIO.write(image, "png", out);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        return out.toByteArray();
    }
}
