package com.google.android.gms.games;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import org.robolectric.RuntimeEnvironment;

import com.google.android.gms.games.multiplayer.Participant;
import com.google.android.gms.games.multiplayer.realtime.RealTimeMessage;
import com.google.android.gms.games.multiplayer.realtime.Room;
import com.google.android.gms.games.multiplayer.realtime.e;
import com.google.android.gms.games.multiplayer.realtime.i;
import com.google.android.gms.games.multiplayer.realtime.j;

import java.net.ServerSocket;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** Two games clients meet in one quick-match room through the relay and pass bytes both ways. */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35)
public class GamesRelayTest {

    /** Records the room callbacks in order and the messages received. */
    static class Player implements j, i, com.google.android.gms.games.multiplayer.realtime.b {
        final List<String> calls = new ArrayList<String>();
        final List<byte[]> messages = new ArrayList<byte[]>();
        Room room;

        public void a(int status, Room r) { calls.add("created " + status); }
        public void b(int status, Room r) { calls.add("joined " + status); }
        public void c(int status, Room r) { calls.add("room connected " + status); room = r; }
        public void a(int status, String roomId) { calls.add("left " + status); }
        public void a(Room r) { }
        public void b(Room r) { }
        public void c(Room r) { calls.add("connected to room"); }
        public void d(Room r) { calls.add("disconnected"); }
        public void a(Room r, List<String> ids) { }
        public void b(Room r, List<String> ids) { }
        public void c(Room r, List<String> ids) { }
        public void d(Room r, List<String> ids) { }
        public void e(Room r, List<String> ids) { }
        public void f(Room r, List<String> ids) { calls.add("peer left"); }
        public void a(String participantId) { }
        public void b(String participantId) { }
        public void a(RealTimeMessage message) { messages.add(message.a()); }

        e quickMatch() {
            return e.a(this).a((com.google.android.gms.games.multiplayer.realtime.b) this).a((i) this).a(e.a(1, 1, 0L)).a();
        }

        String peer(GamesClient self) {
            String me = room.a_(self.d());
            for (Participant p : room.i()) {
                if (!p.i().equals(me)) {
                    return p.i();
                }
            }
            return null;
        }
    }

    private static void await(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(done.getAsBoolean());
    }

    @Test
    public void twoQuickMatchesShareARoomAndPassBytesBothWays() throws Exception {
        try (ServerSocket free = new ServerSocket(0)) {
            System.setProperty("gms.relay.port", String.valueOf(free.getLocalPort()));
        }
        GamesClient alice = new GamesClient(RuntimeEnvironment.getApplication(), "alice", "Alice");
        GamesClient bob = new GamesClient(RuntimeEnvironment.getApplication(), "bob", "Bob");
        final List<String> signedIn = new ArrayList<String>();
        alice.connect(() -> signedIn.add("alice"), () -> fail("no relay"));
        bob.connect(() -> signedIn.add("bob"), () -> fail("no relay"));
        await(() -> signedIn.size() == 2);

        final Player a = new Player();
        final Player b = new Player();
        alice.a(a.quickMatch());
        await(() -> a.calls.size() == 1);
        bob.a(b.quickMatch());
        await(() -> a.room != null && b.room != null);

        List<String> order = List.of("created 0", "connected to room", "room connected 0");
        assertEquals(order, a.calls);
        assertEquals(order, b.calls);
        assertEquals(a.room.b(), b.room.b());
        assertEquals(2, a.room.i().size());
        assertNotEquals(a.room.a_("alice"), a.room.a_("bob"));
        for (Participant p : a.room.i()) {
            assertEquals(Participant.STATUS_JOINED, p.b());
        }

        alice.a(null, new byte[] {'S', 1, 2, 3}, a.room.b(), a.peer(alice));
        bob.a(null, new byte[] {-1}, b.room.b(), b.peer(bob));
        await(() -> a.messages.size() == 1 && b.messages.size() == 1);
        assertArrayEquals(new byte[] {'S', 1, 2, 3}, b.messages.get(0));
        assertArrayEquals(new byte[] {-1}, a.messages.get(0));

        alice.a((j) a, a.room.b());
        await(() -> b.calls.contains("peer left"));
        assertTrue(a.calls.contains("left 0"));
        alice.disconnect(null);
        bob.disconnect(null);
    }
}
