/*
 * Rebuilds an incoming message from its header and payload, the reverse of MessageEncoder. parse
 * switches on the header type and calls one reader per type. Each reader consumes bytes from the
 * shared buffer's current position, so the buffer must start at the payload. Map-shaped payloads
 * go through ObjectSerializer.deserialize, and fields are pulled out by key with
 * ByteUtils.getNumber and getString. A field that is missing or of another type is left unset.
 * RoomJoin, Event and UpdateScore read fixed-width ints directly.
 */
package com.pelverix.android;

import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

final class MessageParser
{
	public static TablerMessage parse(final MessageHeader header, final ByteBuffer data)
	{
		TablerMessage message = null;
		
		MessageType type = header.getType();
		assert type != null : "message cannot be null";
		// The header's payload size must fit between position and limit. A header claiming 20
		// bytes with only 12 remaining fails this assertion when assertions are enabled.
		assert header.getPayloadSize() <= data.limit() - data.position() : "must have the whole data in order to parse should have " + header.getPayloadSize() + " but have only " + (data.limit() - data.position()) + "\nHex:";
		
		switch(type)
		{
			case Connect:
				message = parseConnect(data);
				break;
			case Event:
				message = parseEvent(data);
				break;
			case TournamentCustomMessage:
				message = parseTournamentCustomMessage(data);
				break;
			case RoomUpdate:
				message = parseRoomUpdate(data);
				break;
			case RoomDetails:
				message = parseRoomDetails(data);
				break;
			case RoomJoin:
				message = parseRoomJoin(data);
				break;
			case UpdateScore:
				message = parseUpdateScore(data);
				break;
			case TournamentOverWithRanks:
				message = parseRanks(data);
				break;
			case MatchJoin:
				message = parseMatchJoin(data);
				break;
			default:
				assert false : "unsupported messsage type " + type;
				break;
		}
		return message;
	}
	
	private static TablerMessage parseMatchJoin(final ByteBuffer data)
	{
		MatchJoinMessage message = new MatchJoinMessage();
		Object ob = ObjectSerializer.deserialize(data);
		// A payload that is not a map leaves the message with its default values.
		if (ob != null && ob instanceof Map<?, ?>)
		{
			@SuppressWarnings("unchecked")
			Map<String, Object> dataMap = (Map<String, Object>) ob;
			Number number = ByteUtils.getNumber(dataMap, "matchId");
			if (number != null)
			{
				// The decoder produces Integer for Int32 values, so this cast holds for what
				// encodeMatchJoin writes.
				message.setMatchId(((Integer) number).intValue());
			}
		}
		return message;
	}
	
	private static TablerMessage parseConnect(final ByteBuffer data)
	{
		ConnectMessage message = new ConnectMessage();
		
		Object ob = ObjectSerializer.deserialize(data);
		if (ob != null && ob instanceof Map<?, ?>)
		{
			@SuppressWarnings("unchecked")
			Map<String, Object> dataMap = (Map<String, Object>) ob;
			
			String userId = ByteUtils.getString(dataMap, "userId");
			// Unlike the other readers, this one treats every field as required, but the checks
			// run only when assertions are enabled.
			assert userId != null : "connect must have a userId";
			Number clientType = ByteUtils.getNumber(dataMap, "clientType");
			assert clientType != null : "connect must have a clientType";
			String gameName = ByteUtils.getString(dataMap, "package");
			assert gameName != null : "connect must have a package";
			String sdkVersion = ByteUtils.getString(dataMap, "sdkVersion");
			assert sdkVersion != null : "connect must have an sdkversion";
			Number capabilities = ByteUtils.getNumber(dataMap, "clientCapabilities");
			assert capabilities != null : "connect must have a capabilities";
			Number flags = ByteUtils.getNumber(dataMap, "flags");
			assert flags != null : "connect must have flags";
			
			// Fields come back under the keys encodeConnect used: userId to setToken and
			// clientType to setVersion, on down to flags to setRetryCount.
			message.setToken(userId);
			message.setVersion((Integer) clientType);
			message.setGameName(gameName);
			message.setPlatform(sdkVersion);
			message.setSequence((Integer) capabilities);
			message.setRetryCount((Integer) flags);
		}
		else
		{
			assert false : "must have data map";
		}
		
		return message;
	}
	
	private static TablerMessage parseEvent(final ByteBuffer data)
	{
		EventMessage message = new EventMessage();
		
		int eventType = data.getInt();
		message.setEvent(eventType);
		
		// The extra map is optional, so it is decoded only when bytes remain after the 4-byte
		// event code.
		if (data.position() < data.limit())
		{
			Object ob = ObjectSerializer.deserialize(data);
			if (ob != null && ob instanceof Map<?, ?>)
			{
				message.setExtraData((Map<String, Object>) ob);
			}
		}
		
		return message;
	}
	
	private static TablerMessage parseTournamentCustomMessage(final ByteBuffer data)
	{
		TournamentCustomMessage message = new TournamentCustomMessage();
		
		Object ob = ObjectSerializer.deserialize(data);
		if (ob != null && ob instanceof Map<?, ?>)
		{
			// The whole decoded map, customBuffer entry included, is kept as the content.
			message.setMessageContent((Map<String, Object>) ob);
			
			ob = message.getMessageContent().get("customBuffer");
			if (ob != null && ob instanceof byte[])
			{
				message.setCustomBuffer((byte[])ob);
			}
		}
		
		return message;
	}
	
	private static TablerMessage parseRoomUpdate(final ByteBuffer data)
	{
		RoomUpdateMessage message = new RoomUpdateMessage();
		
		Object ob = ObjectSerializer.deserialize(data);
		if (ob != null && ob instanceof Map<?, ?>)
		{
			// The decoded map is kept whole as the player, so status appears both there and in the
			// status field.
			message.setPlayer((Map<String, Object>) ob);
			
			ob = message.getPlayer().get("status");
			if (ob != null && ob instanceof Number)
			{
				// Any Number is accepted and narrowed with intValue.
				message.setStatus(((Number) ob).intValue());
			}
		}
		
		return message;
	}
	
	private static TablerMessage parseRoomDetails(final ByteBuffer data)
	{
		RoomDetailsMessage message = new RoomDetailsMessage();
		
		Object ob = ObjectSerializer.deserialize(data);
		if (ob != null && ob instanceof Map<?, ?>)
		{
			@SuppressWarnings("unchecked")
			Map<String, Object> dataMap = (Map<String, Object>) ob;
			
			// Each room field is optional and is set only when present with the expected type.
			Number number = ByteUtils.getNumber(dataMap, "roomId");
			if (number != null)
			{
				message.setRoomId(number.intValue());
			}
			
			number = ByteUtils.getNumber(dataMap, "roomLimit");
			if (number != null)
			{
				message.setRoomLimit(number.intValue());
			}
			
			number = ByteUtils.getNumber(dataMap, "roomType");
			if (number != null)
			{
				message.setRoomType(number.intValue());
			}
			
			number = ByteUtils.getNumber(dataMap, "timeLimit");
			if (number != null)
			{
				message.setTournamentTimeLimit(number.intValue());
			}
			
			String string = ByteUtils.getString(dataMap, "roomName");
			if (string != null)
			{
				message.setRoomName((String) string);
			}
			
			ob = dataMap.get("extraData");
			if (ob != null && ob instanceof Map)
			{
				message.setExtraData((Map<String, Object>) ob);
			}
			
			ob = dataMap.get("users");
			// The decoder builds Vector values as ArrayList, which is the type this check matches.
			if (ob != null && ob instanceof ArrayList)
			{
				message.setExistingPlayers((ArrayList<Map<String, Object>>) ob);
			}
		}
		
		return message;
	}

	private static TablerMessage parseRoomJoin(final ByteBuffer data)
	{
		RoomJoinMessage message = new RoomJoinMessage();
		
		// Reads the layout encodeRoomJoinMessage writes: roomType, roomLimit, then the int length
		// that ByteUtils.readString consumes ahead of the string bytes.
		int roomType = data.getInt();
		message.setRoomType(roomType);
		
		int roomLimit = data.getInt();
		message.setRoomLimit(roomLimit);
		
		String tournament = ByteUtils.readString(data);
		message.setTournament(tournament);
		
		return message;
	}
	
	private static TablerMessage parseUpdateScore(final ByteBuffer data)
	{
		UpdateScoreMessage message = new UpdateScoreMessage();
		
		int score = data.getInt();
		message.setScore(score);
		// The byte after the 4-byte score carries the final flag.
		byte isFinal = data.get();
		message.setFinal(isFinal);
		
		return message;
	}
	
	@SuppressWarnings({"rawtypes", "unchecked"})
	private static TournamentOverWithRanksMessage parseRanks(final ByteBuffer data)
	{
		TournamentOverWithRanksMessage message = new TournamentOverWithRanksMessage();
		Object ob = ObjectSerializer.deserialize(data);
		if (ob != null && ob instanceof Map<?, ?>)
		{
			Map<?, ?> dataMap = (Map<?, ?>) ob;
			ob = dataMap.get("scores");
			if (ob != null && ob instanceof ArrayList<?>)
			{
				ArrayList<Map<?, ?>> dataArray = (ArrayList<Map<?, ?>>) ob;
				ArrayList<String> ranks = new ArrayList<String>(dataArray.size());
				// score values are stored as decoded, without type checks
				Map scores = new HashMap(dataArray.size());
				// Ranks keep the order of the scores list, and entries lacking a String id or a
				// score are skipped. For [{id:a, score:5}, {id:b}], ranks becomes [a] and scores
				// maps a to 5.
				for (Map<?, ?> scoreMap : dataArray)
				{
					Object id = scoreMap.get("id");
					if (id != null && id instanceof String)
					{
						String idStr = (String) id;
						Object scoreObj = scoreMap.get("score");
						if (scoreObj != null)
						{
							scores.put(idStr, scoreObj);
							ranks.add(idStr);
						}
					}
				}
				
				message.setScores(scores);
				message.setRanks(ranks);
			}
		}
		
		return message;
	}

}
