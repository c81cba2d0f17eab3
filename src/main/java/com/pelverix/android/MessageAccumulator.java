/*
 * Reassembles framed messages from the chunks a reader hands it. The first chunk after a reset is
 * taken whole as the header. Later chunks are stored until their total length reaches the payload
 * size the header declares. They are then joined, parsed and passed to the listener.
 */
package com.pelverix.android;

import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.List;

final class MessageAccumulator {
    private MessageHeader header;
    private List<ByteBuffer> buffers = new ArrayList<ByteBuffer>();
    private TablerConnectionListener handler;

    public MessageAccumulator(final TablerConnectionListener handler) {
        this.handler = handler;
    }

    /**
     * Tells the reader how many bytes to fetch next. That is the full header size while no header
     * is held, and otherwise the declared payload size minus the bytes already stored. It is
     * negative if the header declares a negative size.
     */
    public final int remainingBytes() {
        if (header == null) {
            return MessageHeader.HEADER_SIZE;
        }
        return header.getPayloadSize() - ByteUtils.totalLength(buffers);
    }

    /**
     * The caller must pass a chunk no longer than remainingBytes(), because each call treats the
     * whole chunk as header or payload.
     */
    public final void feed(final ByteBuffer part) {
        // Rewinding puts the position back to 0 after the reader's writes, so the header reads and
        // the later put see the chunk from its start.
        part.rewind();

        if (header == null) {
            header = new MessageHeader(part);
            return;
        }

        buffers.add(part);

        // A header with a payload size of 0 is completed by the next chunk, which is then empty.
        // Joining it gives an empty buffer that still goes to the parser.
        if (remainingBytes() == 0) {
            final ByteBuffer joined = ByteBuffer.allocateDirect(ByteUtils.totalLength(buffers));
            for (final ByteBuffer singleBuffer : buffers) {
                joined.put(singleBuffer);
            }
            joined.rewind();

            final TablerMessage message = MessageParser.parse(header, joined);
            handler.onMessage(message);

            // Clearing both fields makes the next chunk count as a fresh header.
            header = null;
            buffers.clear();
        }

    }

    @Override
    public final String toString() {
        final StringBuilder builder = new StringBuilder();
        builder.append("NPTablerMessageAccumulator [_header=");
        builder.append(header);
        builder.append(", _buffers=");
        builder.append(buffers);
        builder.append(", _handler=");
        builder.append(handler);
        builder.append("]");
        return builder.toString();
    }

}
