/*
 * Static helpers for the message codec: reading raw or length-prefixed strings from a ByteBuffer,
 * typed lookups in decoded maps, and sizing or joining the buffer lists the encoders produce.
 */
package com.pelverix.android;

import java.nio.BufferUnderflowException;
import java.nio.ByteBuffer;
import java.util.List;
import java.util.Map;

final class ByteUtils
{
	protected final static char HEX_DIGITS[] =
	{'0', '1', '2', '3', '4', '5', '6', '7', '8', '9', 'A', 'B', 'C', 'D', 'E', 'F'};

	public static String readString(ByteBuffer data, int length)
	{
		// Bad lengths are rejected before anything is read, so the call throws
		// BufferUnderflowException and the position does not move.
		if (length < 0 || length > data.remaining())
		{
			throw new BufferUnderflowException();
		}
		byte[] strBuffer = new byte[length];
		data.get(strBuffer);
		// Bytes are decoded with the platform default charset.
		return new String(strBuffer);
	}
	
	public static String readString(ByteBuffer data)
	{
		// Expects a 4-byte int length prefix, the layout encodeRoomJoinMessage writes.
		int length = data.getInt();
		return ByteUtils.readString(data, length);
	}
	
	public static Number getNumber(final Map<String, Object> map, final String key)
	{
		Object ob = map.get(key);
		if (ob != null && ob instanceof Number)
		{
			return (Number) ob;
		}
		
		return null;
	}
	
	public static String getString(final Map<String, Object> map, final String key)
	{
		Object ob = map.get(key);
		if (ob != null && ob instanceof String)
		{
			return (String) ob;
		}
		
		return null;
	}
	
	public static int totalLength(final List<ByteBuffer> buffers)
	{
		int totalLength = 0;
		for(ByteBuffer buffer : buffers)
		{
			// Each buffer counts from zero to its limit, whatever its position.
			totalLength += buffer.limit();
		}
		return totalLength;
	}
	
	public static ByteBuffer concatBuffers(final List<ByteBuffer> buffers)
	{
		for(ByteBuffer buffer : buffers)
		{
			buffer.rewind();
		}
		
		ByteBuffer totalBuffer = ByteBuffer.allocate(ByteUtils.totalLength(buffers));
		for(ByteBuffer buffer : buffers)
		{
			totalBuffer.put(buffer);
		}
		return totalBuffer;
	}
}
