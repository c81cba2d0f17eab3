/*
 * Turns an outgoing message into an ordered list of ByteBuffers to be written one after another.
 * encode switches on the message type and hands off to one builder per type. Map-shaped messages
 * are packed into a string-keyed map and run through ObjectSerializer.serialize, while RoomJoin,
 * Event and UpdateScore write fixed-width ints directly. Each layout mirrors the matching reader
 * in MessageParser, which takes the fields back in the same order and under the same keys.
 */
package com.pelverix.android;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

final class MessageEncoder
{
	public static List<ByteBuffer> encode(final TablerMessage message)
	{
		// With assertions off, a null message fails at getType, and an unmatched type returns
		// null.
		assert message != null : "cant encode null message";
		
		List<ByteBuffer> buffers = null;
		
		switch(message.getType())
		{
			case Connect:
				buffers = encodeConnect((ConnectMessage) message);
				break;
			case Event:
				buffers = encodeEvent((EventMessage) message);
				break;
			case TournamentCustomMessage:
				buffers = encodeTournamentCustomMessage((TournamentCustomMessage) message);
				break;
			case RoomUpdate:
				buffers = encodeRoomUpdateMessage((RoomUpdateMessage) message);
				break;
			case RoomDetails:
				buffers = encodeRoomDetailsMessage((RoomDetailsMessage) message);
				break;
			case RoomJoin:
				buffers = encodeRoomJoinMessage((RoomJoinMessage) message);
				break;
			case UpdateScore:
				buffers = encodeUpdateScoreMessage((UpdateScoreMessage) message);
				break;
			case TournamentOverWithRanks:
				buffers = encodeTournamentOverWithRanksMessage((TournamentOverWithRanksMessage) message);
				break;
			case MatchJoin:
				buffers = encodeMatchJoin((MatchJoinMessage) message);
				break;
			default:
				assert false : "unknown message type";
				break;
		}
		
		return buffers;
	}
	
	private static List<ByteBuffer> encodeMatchJoin(final MatchJoinMessage message)
	{
		List<ByteBuffer> buffers = new ArrayList<ByteBuffer>();
		
		HashMap<String, Object> raw = new HashMap<String, Object>();
		// The single matchId key is read back by parseMatchJoin, which expects an Integer.
		raw.put("matchId", message.getMatchId());
		
		buffers.addAll(ObjectSerializer.serialize(raw));
		
		return buffers;
	}
	
	private static List<ByteBuffer> encodeConnect(final ConnectMessage message)
	{
		// Keys are the ones parseConnect requires: getToken goes under userId and getVersion under
		// clientType, on down to getRetryCount under flags.
		Map<String, Object> map = new HashMap<String, Object>();
		map.put("userId", message.getToken());
		map.put("clientType", message.getVersion());
		map.put("package", message.getGameName());
		map.put("sdkVersion", message.getPlatform());
		map.put("clientCapabilities", message.getSequence());
		map.put("flags", message.getRetryCount());
		return ObjectSerializer.serialize(map);
	}
	
	private static List<ByteBuffer> encodeEvent(final EventMessage message)
	{
		List<ByteBuffer> data = new ArrayList<ByteBuffer>();
		
		// A bare 4-byte event code with no type header, rewound so it is read from its start;
		// parseEvent reads this int first.
		ByteBuffer event = ByteBuffer.allocateDirect(4).putInt(message.getEvent());
		event.rewind();
		data.add(event);
		
		Map<String, Object> extraData = message.getExtraData();
		// The extra map is optional, and parseEvent decodes it only when bytes remain after the
		// event code.
		if (extraData != null)
		{
			data.addAll(ObjectSerializer.serialize(extraData));
		}
		
		return data;
	}
	
	private static List<ByteBuffer> encodeTournamentCustomMessage(final TournamentCustomMessage message)
	{
		Map<String, Object> map = new HashMap<String, Object>();
		map.put("customBuffer", message.getCustomBuffer());
		
		if (message.getMessageContent() != null)
		{
			// Content entries are added after customBuffer, so a customBuffer key in the content
			// replaces the buffer set above.
			map.putAll(message.getMessageContent());
		}
		
		return ObjectSerializer.serialize(map);
	}
	
	private static List<ByteBuffer> encodeRoomUpdateMessage(final RoomUpdateMessage message)
	{
		Map<String, Object> map = new HashMap<String, Object>();
		// Player fields and status share one flat map, and status goes in last, so it overrides
		// any status key the player map has.
		map.putAll(message.getPlayer());
		map.put("status", message.getStatus());
		return ObjectSerializer.serialize(map);
	}
	
	private static List<ByteBuffer> encodeRoomDetailsMessage(final RoomDetailsMessage message)
	{
		Map<String, Object> map = new HashMap<String, Object>();
		map.put("roomId", message.getRoomId());
		map.put("roomLimit", message.getRoomLimit());
		map.put("roomType", message.getRoomType());
		map.put("timeLimit", message.getTournamentTimeLimit());
		map.put("roomName", message.getRoomName());
		map.put("extraData", message.getExtraData());
		map.put("users", message.getExistingPlayers());
		return ObjectSerializer.serialize(map);
	}
	
	private static List<ByteBuffer> encodeRoomJoinMessage(final RoomJoinMessage message)
	{
		List<ByteBuffer> data = new ArrayList<ByteBuffer>();
		
		// String bytes use the platform default charset, and their count becomes the length int
		// written below.
		byte[] str = message.getTournament().getBytes();

		// Twelve bytes: roomType, roomLimit and the tournament byte count as three ints, followed
		// by the raw string bytes. For "abc" the length int is 3 and the list totals 15 bytes.
		ByteBuffer buffer = ByteBuffer.allocateDirect(12).order(ByteOrder.BIG_ENDIAN)
				.putInt(message.getRoomType())
				.putInt(message.getRoomLimit())
				.putInt(str.length);
		buffer.rewind();
		
		data.add(buffer);
		
		ByteBuffer tournament = ByteBuffer.wrap(str);
		
		data.add(tournament);
		
		return data;
	}
	
	private static List<ByteBuffer> encodeUpdateScoreMessage(final UpdateScoreMessage message)
	{
		List<ByteBuffer> data = new ArrayList<ByteBuffer>();
		
		// Five bytes, the 4-byte score then the final-flag byte, in the order parseUpdateScore
		// reads them.
		ByteBuffer buffer = ByteBuffer.allocateDirect(5).order(ByteOrder.BIG_ENDIAN)
				.putInt(message.getScore())
				.put(message.isFinal());
		data.add(buffer);
		
		return data;
	}
	
	private static List<ByteBuffer> encodeTournamentOverWithRanksMessage(final TournamentOverWithRanksMessage message)
	{
		throw new UnsupportedOperationException("|TBD|");
	}
}
