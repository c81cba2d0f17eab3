/*
 * Reads and writes a fixed 52-byte message header in a ByteBuffer. Five ints sit at byte offsets
 * 0, 4, 8, 12 and 16: magic, type code, length, version and payload size. A 32-byte HMAC follows
 * at offset 20. The int accessors use absolute indexes, so they ignore the buffer's position,
 * while the HMAC accessors and toBuffer move it. Headers compare field by field in that same
 * order.
 */
package com.pelverix.android;

import java.nio.ByteBuffer;

final class MessageHeader implements Comparable<Object> {
    // consts
    public static final int HEADER_SIZE = 52;
    private static final int MAGIC = 0x000445B8;
    private static final int VERSION = 0x00000001;

    private ByteBuffer buffer;

    public MessageHeader() {
        this(ByteBuffer.allocate(HEADER_SIZE));
    }
    
    /**
     * The buffer is used as given, not copied, so writes through this header show up in the
     * caller's buffer too. It must hold at least 52 bytes.
     */
    public MessageHeader(final ByteBuffer buffer) {
        this.buffer = buffer;
    }

    // magic
    public final void writeMagic() {
        buffer.putInt(0, MAGIC);
    }

    private int readMagic() {
        return buffer.getInt(0);
    }

    // type
    public final void setType(final MessageType type) {
        buffer.putInt(4, type.getCode());
    }

    public final MessageType getType() {
        return MessageType.fromCode(buffer.getInt(4));
    }

    // length
    public final void setLength(final int length) {
        buffer.putInt(8, length);
    }

    public final int getLength() {
        return buffer.getInt(8);
    }

    // version
    public final void writeVersion() {
        buffer.putInt(12, VERSION);
    }

    private int readVersion() {
        return buffer.getInt(12);
    }

    // payload-size
    public final void setPayloadSize(final int length) {
        buffer.putInt(16, length);
    }
    
    public final int getPayloadSize() {
        return buffer.getInt(16);
    }

    // hmac
    public final void setHmac(final byte[] hmac) {
        assert hmac != null : "hmac is null";
        assert hmac.length == 32 : "wrong hmac size";
        // Relative put from offset 20, which leaves the position at 52.
        buffer.position(20);
        buffer.put(hmac);
    }

    private byte[] getHmac() {
        final byte[] hmac = new byte[32];
        buffer.position(20);
        buffer.get(hmac);
        return hmac;
    }

    /**
     * The position goes back to 0 before slicing, so the slice runs from the first header byte up
     * to the limit, whatever an earlier HMAC access left behind.
     */
    public final ByteBuffer toBuffer() {
        buffer.position(0);
        return buffer.slice();
    }

    @Override
    public final int compareTo(final Object other) {
        final MessageHeader otherMessage = (MessageHeader) other;

        int compareResult = readMagic() - otherMessage.readMagic();
        if (compareResult != 0) {
            return compareResult;
        }

        // Types are ordered by enum declaration order, not by wire code, so Connect (code 13)
        // sorts before Event (code 2).
        compareResult = getType().ordinal() - otherMessage.getType().ordinal();
        if (compareResult != 0) {
            return compareResult;
        }

        compareResult = getLength() - otherMessage.getLength();
        if (compareResult != 0) {
            return compareResult;
        }

        compareResult = readVersion() - otherMessage.readVersion();
        if (compareResult != 0) {
            return compareResult;
        }

        compareResult = getPayloadSize() - otherMessage.getPayloadSize();
        if (compareResult != 0) {
            return compareResult;
        }

        // HMAC bytes are compared as signed Java bytes, so 0x80 (-128) sorts before 0x7F (127).
        for (int i = 0; i < getHmac().length; i++) {
            if (getHmac()[i] != otherMessage.getHmac()[i]) {
                return getHmac()[i] - otherMessage.getHmac()[i];
            }
        }

        return 0;
    }
}
