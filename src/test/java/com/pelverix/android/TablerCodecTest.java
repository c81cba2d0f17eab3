/*
 * Round-trips the room protocol's data pieces: the fixed-size message header and its field
 * offsets, the ObjectSerializer's typed encoding of a map, an EventMessage through MessageEncoder
 * and MessageParser, EventMessage ordering, and a TablerUdpMessage through a packet. Each test
 * builds a value, encodes it, reads it back, and compares.
 */
package com.pelverix.android;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.Test;

/** The game-room frames: header, typed values, and messages through encoder and parser. */
public class TablerCodecTest {

    @Test
    public void headerPutsEachFieldAtItsOffset() {
        MessageHeader header = new MessageHeader();
        // The header's fields are written in this order and read back below at fixed offsets:
        // magic at 0, type at 4, length at 8, version at 12.
        header.writeMagic();
        header.setType(MessageType.Event);
        // A value above 16 bits shows that all four bytes of the length field are kept.
        header.setLength(1700000000);
        header.writeVersion();
        header.setPayloadSize(9);
        ByteBuffer bytes = header.toBuffer();

        assertEquals(MessageHeader.HEADER_SIZE, bytes.capacity());
        // ByteBuffer reads big-endian unless told otherwise, so each field is checked as a
        // big-endian int.
        assertEquals(0x000445B8, bytes.getInt(0));
        assertEquals(MessageType.Event.getCode(), bytes.getInt(4));
        assertEquals(1700000000, bytes.getInt(8));
        assertEquals(1, bytes.getInt(12));
        // The payload size is not checked by offset, only read back through the parsing
        // constructor.
        MessageHeader read = new MessageHeader(bytes);
        assertEquals(MessageType.Event, read.getType());
        assertEquals(9, read.getPayloadSize());
    }

    @Test
    public void serializerWritesTypeLengthValue() {
        Map<String, Object> map = new HashMap<String, Object>();
        map.put("matchId", 5);
        // serialize returns several buffers; concatBuffers joins them into one whose bytes must
        // match the expected encoding of this one-entry map exactly.
        ByteBuffer bytes = ByteUtils.concatBuffers(ObjectSerializer.serialize(map));

        byte[] expected = {0x28, 0x00, 0x13, 0x00, 0x01, 0x0A, 0x00, 0x07, 'm', 'a', 't', 'c', 'h', 'I', 'd',
                0x00, 0x00, 0x04, 0x00, 0x00, 0x00, 0x05};
        assertArrayEquals(expected, bytes.array());
        // The position is moved back to the start, so deserialize reads the same bytes just
        // written.
        bytes.rewind();
        assertEquals(map, ObjectSerializer.deserialize(bytes));
    }

    @Test
    public void eventSurvivesEncoderAndParser() {
        Map<String, Object> player = new HashMap<String, Object>();
        player.put("playerId", "p1");
        player.put("score", 120);
        List<Object> players = new ArrayList<Object>();
        players.add(player);
        Map<String, Object> extra = new HashMap<String, Object>();
        extra.put("players", players);
        extra.put("data", new byte[] {1, 2, 3});
        EventMessage event = new EventMessage();
        event.setEvent(28);
        event.setExtraData(extra);

        // The header's payload size is taken from the joined buffer's capacity, and the buffer is
        // rewound so the parser reads from its first byte.
        ByteBuffer payload = ByteUtils.concatBuffers(MessageEncoder.encode(event));
        MessageHeader header = new MessageHeader();
        header.setType(MessageType.Event);
        header.setPayloadSize(payload.capacity());
        payload.rewind();
        EventMessage parsed = (EventMessage) MessageParser.parse(header, payload);

        assertEquals(28, parsed.getEvent());
        // A list holding a map of a string and an int must come back equal; the byte array is
        // compared by content because arrays compare by identity.
        assertEquals(players, parsed.getExtraData().get("players"));
        assertArrayEquals(new byte[] {1, 2, 3}, (byte[]) parsed.getExtraData().get("data"));
    }

    @Test
    public void eventsOrderTheSameWhicheverComparesFirst() {
        EventMessage heartbeat = new EventMessage();
        EventMessage otherHeartbeat = new EventMessage();
        // Two events with no extra data compare as equal.
        assertEquals(0, heartbeat.compareTo(otherHeartbeat));

        Map<String, Object> score = new HashMap<String, Object>();
        score.put("score", 1);
        Map<String, Object> died = new HashMap<String, Object>();
        died.put("finalScore", 1);
        EventMessage first = new EventMessage();
        first.setExtraData(score);
        EventMessage second = new EventMessage();
        second.setExtraData(died);
        // The sign of one comparison must be the negated sign of the reverse, and events that
        // differ only in their extra data key must not compare equal.
        assertEquals(-Integer.signum(first.compareTo(second)), Integer.signum(second.compareTo(first)));
        assertTrue(first.compareTo(second) != 0);
    }

    @Test
    public void udpBufferSurvivesPacketRoundTrip() {
        // The second argument is the sequence, read back as 4 after the packet round trip.
        TablerUdpMessage message = new TablerUdpMessage(TablerUdpMessage.TablerUdpMessageType.DeveloperBuffer, 4);
        message.setRoomId("room-1");
        message.setUserId("p2");
        message.setContent(new byte[] {9, 8});

        TablerUdpMessage read = TablerUdpMessage.fromPacket(message.toPacket());

        assertEquals(4, read.getSequence());
        assertEquals("room-1", read.getRoomId());
        assertEquals("p2", read.getUserId());
        assertArrayEquals(new byte[] {9, 8}, read.getContent());
    }
}
