/*
 * Checks how TournamentManager reacts to room-server messages by running each one through the real
 * encode-and-parse path into the reader of a TablerController whose listener is the manager's own
 * connection callback. Setup must follow a fixed order: clear the singleton, init it, mark it
 * signed in, build the controller, take its reader, add a recording listener, then let p1 to p4
 * join the room. Each test then sets the tournament type, sometimes forces the manager's state,
 * and delivers Event messages by code. Every listener callback becomes one string in heard, and
 * each test checks the whole list.
 */
package com.pelverix.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.lang.reflect.Field;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The rules the tournament jobs rest on: room-server messages, encoded and parsed by the SDK's codec,
 * reach TablerController's event handling as the socket reader hands them on, and TournamentManager turns
 * them into the start, the status, the final ranks and the pulses its listeners hear.
 */
@RunWith(RobolectricTestRunner.class)
public class TournamentRulesTest {
    /**
     * Each callback appends in the order it fires, so the assertions check both the content and
     * the order of callbacks.
     */
    private final List<String> heard = new ArrayList<String>();
    private TournamentManager manager;
    private TablerConnectionListener reader;

    @Before
    public void connectManager() throws Exception {
        // Clearing the static instance lets init build a fresh manager, so no state carries over
        // from the previous test.
        field(TournamentManager.class, "instance").set(null, null);
        TournamentManager.init();
        manager = TournamentManager.getInstance();
        field(TournamentManager.class, "signedIn").set(manager, true);
        // The controller is given the manager's connection callback, so anything handed to its
        // reader ends up in the manager.
        TablerController controller = new TablerController("127.0.0.1", 1, "game-key", "p1", "token",
                (TablerListener) field(TournamentManager.class, "connectionCallback").get(manager));
        field(TablerController.class, "stopped").set(controller, false);
        // deliver calls this listener directly, the way the socket reader would.
        reader = (TablerConnectionListener) field(TablerController.class, "connectionListener").get(controller);
        manager.addListener(new TournamentEvents() {
            @Override
            public void onTournamentStart(int timeLimit, int randomSeed) {
                heard.add("start " + timeLimit + " " + randomSeed);
            }

            @Override
            public void onReceiveTournamentStatus(NextpeerTournamentStatusInfo info) {
                // One line per ranked player, for example "p4 30 playing" or "p3 0 quit".
                for (NextpeerTournamentPlayerResult result : info.sortedResults) {
                    heard.add(result.player.playerId + " " + result.playerScore + (result.isStillPlaying ? " playing" : "") + (result.didForfeit ? " quit" : ""));
                }
            }

            @Override
            public void onReceiveResults(ArrayList<TournamentPlayerResult> results, boolean over) {
                // A finished tournament starts the line with "over" and a progress pulse starts it
                // with "pulse"; " alive" follows each player still playing.
                StringBuilder line = new StringBuilder(over ? "over" : "pulse");
                for (TournamentPlayerResult result : results) {
                    line.append(" ").append(result.player.getId()).append(" ").append(result.score).append(result.stillPlaying ? " alive" : "");
                }
                heard.add(line.toString());
            }
        });
        // The room roster is p1 to p4; the later tests show that ids outside it, such as
        // "stranger", are left out of ranks.
        for (String id : new String[] {"p1", "p2", "p3", "p4"}) {
            RoomUpdateMessage joined = new RoomUpdateMessage();
            joined.setPlayer(map("id", id, "name", id.toUpperCase()));
            joined.setStatus(RoomUpdateStatus.kNPTablerRoomUpdateStatusUserJoinedRoom.getValue());
            deliver(MessageType.RoomUpdate, joined);
        }
    }

    @Test
    public void startHandsOnTheTimeLimitAndTheSeedInThatOrder() {
        tournament(1);
        deliver(MessageType.Event, event(1, map("time", 90, "seed", 4711)));
        // The start leaves statusTimer running, and cancelling it keeps its ticks out of heard.
        manager.statusTimer.cancel();

        // The time limit (90) comes before the seed (4711).
        assertEquals(Arrays.asList("start 90 4711"), heard);
        assertTrue(manager.isTournamentStarted());
    }

    @Test
    public void statusRanksRoomPlayersByScoreTiesInServerOrderLeaversLast() {
        tournament(1);
        manager.state = TournamentServiceState.NPTournamentServiceState_StartedTournament;
        RoomUpdateMessage left = new RoomUpdateMessage();
        left.setPlayer(map("id", "p3"));
        left.setStatus(RoomUpdateStatus.kNPTablerRoomUpdateStatusUserLeftRoom.getValue());
        // p3 leaves before the status arrives, so the status shows p3 with score 0, marked as
        // quit, and ranked last, even though the server sent 70.
        deliver(MessageType.RoomUpdate, left);

        // Event 28 is the status. Traced: stranger is dropped, p1 with 45 is first, p4 and p2 tie
        // at 30 and keep the server's order, and p3 is last as a leaver.
        deliver(MessageType.Event, event(28, map("players", list(
                map("playerId", "p4", "score", 30, "isStillPlaying", 1), map("playerId", "stranger", "score", 99, "isStillPlaying", 1),
                map("playerId", "p3", "score", 70, "isStillPlaying", 1), map("playerId", "p2", "score", 30, "isStillPlaying", 1),
                map("playerId", "p1", "score", 45, "isStillPlaying", 0)))));

        assertEquals(Arrays.asList("p1 45", "p4 30 playing", "p2 30 playing", "p3 0 quit"), heard);
    }

    @Test
    public void finalRanksKeepTheServersOrderAndTakeSecondsLeftFromMatchData() {
        tournament(1);
        manager.state = TournamentServiceState.NPTournamentServiceState_FinishedTournament;
        // Event 13 is the final ranks. Traced: stranger is dropped, the second p2 entry without a
        // score is dropped, p3 and p1 tie at 50 and keep the sent order, and secondsLeft is read
        // from matchData.data.
        deliver(MessageType.Event, event(13, map("scores", list(map("id", "p3", "score", 50),
                map("id", "p1", "score", 50), map("id", "stranger", "score", 40), map("id", "p2", "score", 10), map("id", "p2")),
                "matchData", map("data", map("secondsLeft", 30)))));

        assertEquals(Arrays.asList("over p3 50 p1 50 p2 10"), heard);
        assertEquals(Integer.valueOf(30), manager.getSecondsLeft());
        assertFalse("final ranks end the session", manager.isInProgress());
        // The final ranks end the session, so the state falls back to Disconnected.
        assertEquals(TournamentServiceState.NPTournamentServiceState_Disconnected, manager.state);
    }

    @Test
    public void gameControlledTournamentIsOverOnlyWhenEveryPulsedPlayerIsDead() {
        tournament(3);
        manager.state = TournamentServiceState.NPTournamentServiceState_StartedTournament;
        // For type 3, final ranks produce no callback; only pulses report results.
        deliver(MessageType.Event, event(13, map("scores", list(map("id", "p1", "score", 5)))));
        // Event 23 is a pulse; the p3 entry has no dead flag and does not appear in the "pulse"
        // line.
        deliver(MessageType.Event, event(23, map("users", list(map("userId", "p1", "score", 15, "dead", 1),
                map("userId", "p2", "score", 20, "dead", 0), map("userId", "p3", "score", 25)))));
        // p2 is still alive, so the tournament stays in progress.
        assertTrue(manager.isInProgress());
        // Only the players in this pulse count; both are dead, so it ends as "over" even though p3
        // is not listed.
        deliver(MessageType.Event, event(23, map("users", list(map("userId", "p1", "score", 15, "dead", 1),
                map("userId", "p2", "score", 22, "dead", 1)))));

        assertEquals("final ranks give a game-controlled tournament no results",
                Arrays.asList("pulse p1 15 p2 20 alive", "over p1 15 p2 22"), heard);
        assertEquals(TournamentServiceState.NPTournamentServiceState_Disconnected, manager.state);
    }

    @Test
    public void serverTimedTournamentIgnoresPulses() {
        tournament(1);
        manager.state = TournamentServiceState.NPTournamentServiceState_StartedTournament;
        // A type 1 tournament drops pulses: nothing is heard and it stays started.
        deliver(MessageType.Event, event(23, map("users", list(map("userId", "p1", "score", 15, "dead", 1)))));

        assertEquals(Arrays.asList(), heard);
        assertTrue(manager.isTournamentStarted());
    }

    /** The signed-in tournament, of the given type (1 server-timed, 3 game-controlled). */
    private void tournament(int typeId) {
        // Only publicId, name and typeId are set; every other field keeps Gson's default.
        manager.tournamentInfo = new com.google.gson.Gson().fromJson("{\"publicId\":\"t\",\"name\":\"T\",\"typeId\":" + typeId + "}", TournamentItem.class);
    }

    /** Encodes the message, parses the bytes back and hands the result on as the socket reader does. */
    private void deliver(MessageType type, TablerMessage message) {
        // The encoder's buffers are joined and rewound so the parser reads from the start; the
        // header's size is the joined capacity.
        ByteBuffer payload = ByteUtils.concatBuffers(MessageEncoder.encode(message));
        payload.rewind();
        MessageHeader header = new MessageHeader();
        header.setType(type);
        header.setPayloadSize(payload.capacity());
        reader.onMessage(MessageParser.parse(header, payload));
        // Idling the main looper runs whatever the manager posted there before deliver returns, so
        // the assertions see its callbacks.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static EventMessage event(int code, Map<String, Object> extra) {
        EventMessage event = new EventMessage();
        event.setEvent(code);
        event.setExtraData(extra);
        return event;
    }

    /** The serializer writes ArrayLists as vectors. */
    private static ArrayList<Object> list(Object... items) {
        return new ArrayList<Object>(Arrays.asList(items));
    }

    /**
     * Keys sit at even indexes and values at odd ones; an odd number of arguments throws
     * ArrayIndexOutOfBoundsException on the missing value.
     */
    private static Map<String, Object> map(Object... pairs) {
        Map<String, Object> map = new HashMap<String, Object>();
        for (int i = 0; i < pairs.length; i += 2) {
            map.put((String) pairs[i], pairs[i + 1]);
        }
        return map;
    }

    /**
     * Reflection reaches the private fields and the static singleton that the setup has to reset
     * or read.
     */
    private static Field field(Class<?> owner, String name) throws NoSuchFieldException {
        Field field = owner.getDeclaredField(name);
        field.setAccessible(true);
        return field;
    }
}
