/*
 * Converts between a message and a UDP datagram. toPacket puts the type code, the sequence and,
 * for DeveloperBuffer, room, user and content into a map, serializes it with ObjectSerializer and
 * wraps the bytes in a packet. fromPacket deserializes the received bytes back into a map and
 * checks the type and sequence before reading the DeveloperBuffer fields. It returns null for
 * anything it rejects, including HolePunch. The connection's sending handler calls toPacket and
 * its receiving handler calls fromPacket.
 */
package com.pelverix.android;

import java.net.DatagramPacket;
import java.nio.ByteBuffer;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * A serialized map with "type" and "seq". DeveloperBuffer adds "room", "user" and "content".
 */
final class TablerUdpMessage {

	public static enum TablerUdpMessageType {
		HolePunch(0), DeveloperBuffer(1);

		private final int code;

		private TablerUdpMessageType(int code) {
			this.code = code;
		}

		public final int getCode() {
			return code;
		}

		/**
		 * Scans every constant in declaration order, so code 1 returns DeveloperBuffer and code 0
		 * returns HolePunch.
		 */
		public static TablerUdpMessageType fromCode(final int code) {
			for (final TablerUdpMessageType status : values()) {
				if (status.code == code) {
					return status;
				}
			}
			// Codes without a constant give null.
			return null;
		}
	}

	private TablerUdpMessageType type;
	/**
	 * Set once by the constructor or fromPacket and never changed afterwards.
	 */
	private int sequence;
	private String roomId;
	private String userId;
	private byte[] content;

	public final void setContent(byte[] content) {
		this.content = content;
	}

	public final void setRoomId(final String roomId) {
		this.roomId = roomId;
	}

	public final void setUserId(final String userId) {
		this.userId = userId;
	}

	public final TablerUdpMessageType getType() {
		return this.type;
	}

	public final String getRoomId() {
		return roomId;
	}

	public final byte[] getContent() {
		return content;
	}

	public final String getUserId() {
		return userId;
	}

	public final int getSequence() {
		return sequence;
	}

	/**
	 * The type may be null here. fromPacket relies on that to build a message first and reject it
	 * afterwards.
	 */
	public TablerUdpMessage(TablerUdpMessageType type, int sequence) {
		this.type = type;
		this.sequence = sequence;
	}

	public static TablerUdpMessage fromPacket(final DatagramPacket packet) {
		// Only the received length is parsed, not the whole buffer.
		Object unpacked = ObjectSerializer.deserialize(ByteBuffer.wrap(packet.getData(), 0, packet.getLength()));
		if (unpacked == null || !(unpacked instanceof Map)) {
			Logger.logDebug("[NPTablerUdpMessage] Failed to unpack incoming message buffer");
			return null;
		}

		final Map<String, Object> map = (Map<String, Object>) unpacked;
		final Number type = ByteUtils.getNumber(map, "type");
		if (type == null) {
			Logger.logDebug("[NPTablerUdpMessage] Missing type from UDP Tabler message");
			return null;
		}

		final Number sequenceNumber = ByteUtils.getNumber(map, "seq");
		if (sequenceNumber == null) {
			Logger.logDebug("[NPTablerUdpMessage] Missing or invalid sequence in UDP Tabler message");
			return null;
		}

		// fromCode can return null, so the type is checked on the built message just below rather
		// than before construction.
		final TablerUdpMessage message = new TablerUdpMessage(TablerUdpMessageType.fromCode(type.intValue()), sequenceNumber.intValue());
		if (message.type == null) {
			Logger.logDebug("[NPTablerUdpMessage] Unknown type from socket");
			return null;
		}

		// Only DeveloperBuffer is returned. Any other code, including HolePunch, gives null.
		switch (message.type) {
		case DeveloperBuffer: {
			message.userId = ByteUtils.getString(map, "user");
			if (message.userId == null) {
				Logger.logDebug("[NPTablerUdpMessage] Failed to extract sender id from message");
				// A missing field stops extraction, but the message is still returned with the
				// later fields null.
				break;
			}
			message.roomId = ByteUtils.getString(map, "room");
			if (message.roomId == null) {
				Logger.logDebug("[NPTablerUdpMessage] Failed to extract room id from message");
				break;
			}
			// The instanceof test also rejects content that was deserialized as some other type,
			// such as a string or a list.
			final Object content = map.get("content");
			if (content == null || !(content instanceof byte[])) {
				Logger.logDebug("[NPTablerUdpMessage] Failed to extract content from message");
				break;
			}
			message.content = (byte[]) content;
			break;
		}

		default: {
			Logger.logDebug("[NPTablerUdpMessage] Unknown type from socket");
			return null;
		}
		}

		return message;
	}

	/**
	 * Requires a non-null type, because getCode and the switch both dereference it.
	 */
	public final DatagramPacket toPacket() {
		final Map<String, Object> map = new HashMap<String, Object>();
		// These keys must match the ones fromPacket reads.
		map.put("type", this.type.getCode());
		map.put("seq", this.sequence);
		// A HolePunch packet carries only "type" and "seq", which is why fromPacket has no user id
		// to order it by.
		switch (this.type) {
		case DeveloperBuffer: {
			map.put("room", this.roomId);
			map.put("user", userId);
			map.put("content", this.content);
			break;
		}

		default: {
			break;
		}
		}

		// The serializer yields several buffers, and concatBuffers joins them into the single
		// buffer the packet is built from.
		final List<ByteBuffer> messageBuffer = ObjectSerializer.serialize(map);
		final ByteBuffer buffer = ByteUtils.concatBuffers(messageBuffer);
		// The packet covers the first position() bytes of the backing array.
		return new DatagramPacket(buffer.array(), 0, buffer.position());
	}
}
