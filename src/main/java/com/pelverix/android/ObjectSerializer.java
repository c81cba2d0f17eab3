/*
 * Encodes and decodes a tagged binary value format used for message payloads. Each value is a
 * 1-byte type code and a 2-byte length counting the bytes after it, then the payload. Lists and
 * maps add a 2-byte element count and nest encoded elements, so encodeValue and decodeValue
 * recurse through encodeList, encodeMap and decodeMap. serialize returns a list of buffers, and
 * deserialize reads one value from the current position and advances it.
 */
package com.pelverix.android;

import java.nio.BufferUnderflowException;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

final class ObjectSerializer
{
	enum ObjectType
	{
		Int32(0),
		String(10),
		Vector(20),
		Map(40),
		Buffer(50);
		
		private final byte code;
		
		private ObjectType(final int code)
		{
			this.code = (byte)code;
		}
		
		public final byte getCode()
		{
			return this.code;
		}
		
		/**
		 * A linear scan over the values that returns null for a byte matching no code.
		 */
		public static ObjectType fromCode(final byte code)
		{
			for(ObjectType type : ObjectType.values())
			{
				if (type.code == code)
				{
					return type;
				}
			}
			
			return null;
		}
	}
	
	public static Object deserialize(final ByteBuffer data)
	{				
		Object value = decodeValue(data);		
		return value;
	}
	
	private static Object decodeValue(final ByteBuffer data)
	{
		// An exhausted buffer yields null instead of throwing.
		if (data.remaining() <= 0)
		{
			return null;
		}
		
		final byte valueCode = data.get();
		final short length = data.getShort();
		final int valueStart = data.position();
		
		// A code not in ObjectType makes type null, and switching on null throws
		// NullPointerException.
		final ObjectType type = ObjectType.fromCode(valueCode);
		
		Object value = null;
		switch(type)
		{
			case Int32:
				// Int32 ignores the length field and reads 4 bytes.
				value = data.getInt();
				break;
			case String:
				value = ByteUtils.readString(data, length);
				break;
			case Vector:
				final short arrayLength = data.getShort();
				// Initial capacity is capped by the remaining bytes and floored at zero, so a
				// large or negative count cannot force a big allocation.
				ArrayList<Object> list = new ArrayList<Object>(Math.max(0, Math.min(arrayLength, data.remaining())));
				for (int index = 0; index < arrayLength; ++index)
				{
					Object objectDecoded = decodeValue(data);
					assert objectDecoded != null : "failed deserialization must be an error";
					list.add(objectDecoded);
				}
				value = list;
				break;
			case Map:
				value = decodeMap(data);
				break;
			case Buffer:
				if (length < 0 || length > data.remaining())
				{
					throw new BufferUnderflowException();
				}
				byte[] dataBuffer = new byte[length];
				data.get(dataBuffer);
				value = dataBuffer;
				break;
			default:
				assert false : "unknown object type " + type + " from value " + valueCode;
				break;
		}
		
		final int end = data.position();
		
		// The length field must equal the bytes consumed; for containers that includes the 2-byte
		// count, as encodeList and encodeMap write it.
		assert (valueStart + length) == end : "parsing error wrong length start=" + valueStart + ", length=" + length + ", current=" + end;
		
		return value;
	}
	
	private static Map<Object,Object> decodeMap(final ByteBuffer data)
	{
		final short mapLength = data.getShort();
		HashMap<Object, Object> mapParsed = new HashMap<Object, Object>(Math.max(0, Math.min(mapLength, data.remaining())));
		for (int i=0; i < mapLength; ++i)
		{
			Object key = decodeValue(data);
			Object value = decodeValue(data);
			// Keys are decoded values too, and a repeated key keeps the later value.
			mapParsed.put(key, value);
		}
		
		return mapParsed;
	}
	
	public static List<ByteBuffer> serialize(Object object)
	{
		List<ByteBuffer> result = encodeValue(object);
		
		// Header buffers sit at their end after the puts, so rewinding sets them back to zero for
		// callers to read from the start.
		for(ByteBuffer buffer : result)
		{
			buffer.rewind();
		}
		
		return result;
	}
	
	private static List<ByteBuffer> encodeValue(Object value)
	{
		if (value instanceof String)
		{		
			String string = (String)value;
			
			List<ByteBuffer> buffers = new ArrayList<ByteBuffer>();
			
			final byte[] data = string.getBytes();
			// Lengths are stored as a short, so only counts up to 32767 fit as a positive value.
			final short length = (short) data.length;
			ByteBuffer header = ByteBuffer.allocateDirect(3)
					.put(ObjectType.String.getCode())
					.putShort(length);
			buffers.add(header);
					
			ByteBuffer buffer = ByteBuffer.wrap(data);			
			buffers.add(buffer);
			
			return buffers;

		}
		else if (value instanceof Integer)
		{
			Integer num = (Integer) value;
			
			List<ByteBuffer> buffers = new ArrayList<ByteBuffer>();
			
			final int valueLength = 4;
			final short length = (short) (valueLength);
			// Seven bytes in all; for 7 the encoding is code 0, length 4, then 00 00 00 07.
			ByteBuffer buffer = ByteBuffer.allocateDirect(1 + 2 + valueLength)
					.put(ObjectType.Int32.getCode())
					.putShort(length)
					.putInt(num.intValue());
					
			buffers.add(buffer);
			
			return buffers;
		}
		else if (value instanceof List<?>)
		{
			List<?> list = (List<?>) value;
			return encodeList(list);
		}
		else if (value instanceof Map)
		{
			Map<?,?> map = (Map<?,?>) value;
			return encodeMap(map);
			
		}
		else if (value instanceof byte[])
		{
			byte[] byteArray = (byte[]) value;
			
			List<ByteBuffer> buffers = new ArrayList<ByteBuffer>();
			
			ByteBuffer buffer = ByteBuffer.allocateDirect(3)
					.put(ObjectType.Buffer.getCode())
					.putShort((short)byteArray.length);
			buffers.add(buffer);
			
			ByteBuffer dataBuffer = ByteBuffer.wrap(byteArray);
			buffers.add(dataBuffer);
			
			return buffers;
		}
		
		// Any other type, including null, yields null.
		return null;
	}
	
	private static List<ByteBuffer> encodeMap(Map<?, ?> map)
	{
		List<ByteBuffer> buffers = new ArrayList<ByteBuffer>();
		
		int dataHeaderSize = 5;
		// The 5-byte header is added first but filled after the loop, since its length field
		// depends on the encoded size of every entry.
		ByteBuffer dataHeader = ByteBuffer.allocateDirect(dataHeaderSize);
		buffers.add(dataHeader);
		
		int length = 2; //for the short of size of map
		for(Object key : map.keySet())
		{
			Object value = map.get(key);
			
			List<ByteBuffer> keyBuffers = encodeValue(key);
			length += ByteUtils.totalLength(keyBuffers);
			buffers.addAll(keyBuffers);
			
			List<ByteBuffer> valueBuffers = encodeValue(value);
			length += ByteUtils.totalLength(valueBuffers);
			buffers.addAll(valueBuffers);
		}
		
		// For {"a": 1}, the key takes 3+1 bytes and the value 7, so the length is 2+4+7=13 and the
		// whole map encodes to 18 bytes.
		dataHeader.put(ObjectType.Map.getCode()).putShort((short) length).putShort((short)map.size());		
		
		return buffers;
	}

	private static List<ByteBuffer> encodeList(List<?> list)
	{
		List<ByteBuffer> buffers = new ArrayList<ByteBuffer>();
		
		int dataHeaderSize = 5;
		ByteBuffer dataHeader = ByteBuffer.allocateDirect(dataHeaderSize);
		buffers.add(dataHeader);
		
		int length = 2; //for the short of size of array
		for(int index = 0; index < list.size(); ++index)
		{
			Object object = list.get(index);
			List<ByteBuffer> objectBuffers = encodeValue(object);
			length += ByteUtils.totalLength(objectBuffers);
			buffers.addAll(objectBuffers);
		}
		
		// Same layout as a map header, with the Vector code and the element count.
		dataHeader.put(ObjectType.Vector.getCode()).putShort((short) length).putShort((short)list.size());
		
		return buffers;
	}
}
