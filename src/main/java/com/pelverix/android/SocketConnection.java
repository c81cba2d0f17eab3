/*
 * Runs a TCP client connection on its own thread. It connects to the host and port held by the
 * settings object, registers the channel for reads on a selector and reports success or failure to
 * the listener. It then reads each message as a 52-byte header followed by its payload, asking the
 * accumulator how many bytes come next. The loop ends on end of stream, a read error, a bad
 * payload size, too many empty selects or stop(), and it closes the selector and channel on the
 * way out.
 */
package com.pelverix.android;

import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.ByteBuffer;
import java.nio.channels.SelectionKey;
import java.nio.channels.Selector;
import java.nio.channels.SocketChannel;
import java.util.Iterator;
import java.util.Set;

final class SocketConnection implements Runnable {
    private final MessageAccumulator accumulator;

    private final TablerConnectionListener listener;

    private final TablerConnection settings;

    /**
     * Volatile because stop() can run on another thread and reads the selector while run() sets it
     * up.
     */
    private volatile SocketChannel channel;

    private volatile Selector selector;

    /**
     * Shared by run() and stop(). Clearing it ends both the outer loop and the inner loop.
     */
    private volatile boolean connected = false;

    /**
     * Added to idleTime for each select that returns with no ready keys.
     */
    private static final float SUCCESS_SLEEP = 0.4f;

    private static final int READ_BUFFER_SIZE = 64 * 1024;

    /**
     * Reaches the 6.0 limit after about fifteen empty selects in a row, each waiting up to two
     * seconds. Any readable key sets it back to 0.
     */
    private float idleTime = 0.0f;

    @Override
    public final void run() {
        try {
            // Set before the host lookup so that InetAddress.getByName prefers IPv4 addresses.
            System.setProperty("java.net.preferIPv6Addresses", "false");
            try {
                // Opens in blocking mode, so the connect finishes before the channel is switched
                // to non-blocking.
                this.channel = SocketChannel.open(new InetSocketAddress(InetAddress.getByName(settings.getHost()), settings.getPort()));
                channel.configureBlocking(false);
                channel.socket().setTcpNoDelay(true);

                selector = Selector.open();
                channel.register(selector, SelectionKey.OP_READ);
                settings.setSocket(channel);
                connected = true;
                idleTime = 0;
                listener.onConnected();
            } catch (final IOException e) {
                listener.onConnectionFailed(e);
                // The rethrow reaches the outer catch, which returns before the read loop, so
                // onConnectionFailed is the only callback for a failed start.
                throw e;
            }
        } catch (final IOException e) {
            return;
        }

        while (connected) {
            try {
                final int remaining = accumulator.remainingBytes();
                if (remaining < 0) {
                    connected = false;
                    throw new IOException("Invalid payload size");
                }
                // Sized to exactly what the accumulator still needs, capped at 64 KiB. A header
                // read takes exactly 52 bytes, a larger payload is fed in several chunks, and no
                // chunk ever holds bytes that belong to the next message.
                final ByteBuffer readBuffer = ByteBuffer.allocate(Math.min(remaining, READ_BUFFER_SIZE));
                while (connected && readBuffer.hasRemaining()) {
                    // too many empty selects in a row: give up on the connection
                    if (idleTime >= 6.0) {
                        connected = false;
                        throw new IOException("Connection got timed-out");
                    }
                    // The two-second timeout bounds each wait. stop() wakes the select early,
                    // after which the inner loop sees connected as false.
                    selector.select(2000L);
                    final Set<SelectionKey> selectedKeys = selector.selectedKeys();
                    if (selectedKeys.size() == 0) {
                        idleTime += SUCCESS_SLEEP;
                    }
                    final Iterator<SelectionKey> keys = selectedKeys.iterator();
                    while (keys.hasNext()) {
                        final SelectionKey key = keys.next();
                        if (!key.isValid()) {
                            continue;
                        }
                        if (key.isReadable()) {
                            // data arrived, reset the idle timer
                            idleTime = 0;
                            final SocketChannel ch = (SocketChannel) key.channel();
                            final int bytes = ch.read(readBuffer);
                            // Removing the key from the selected set lets the next select report
                            // it again. A key that is not readable is never removed here.
                            keys.remove();
                            // A read of -1 means end of stream: the listener is told, the key is
                            // cancelled and the loop ends without feeding the partial buffer.
                            if (bytes < 0) {
                                listener.onDisconnect();
                                key.cancel();
                                connected = false;
                            }
                        }
                    }
                }
                // A buffer that was only partly filled when the loop stopped is dropped, not
                // handed to the accumulator.
                if (connected) {
                    accumulator.feed(readBuffer);
                }
            } catch (final IOException e) {
                listener.onReadError(e);
                break;
            }
        }
        // Covers the break after a read error, so isConnected() returns false once cleanup starts.
        connected = false;
        try {
            selector.close();
        } catch (final IOException ignored) {
        }
        try {
            channel.close();
        } catch (final IOException ignored) {
        }
    }

    public SocketConnection(final TablerConnectionListener listener, final TablerConnection settings) {
        this.settings = settings;
        this.listener = listener;
        this.accumulator = new MessageAccumulator(this.listener);
    }

    public final boolean isConnected() {
        return connected;
    }

    /**
     * Ends the read loop, which then closes the selector and the channel.
     */
    public final void stop() {
        // Only signals: the channel and selector are closed by the thread running run(), not here.
        connected = false;
        if (selector != null) {
            selector.wakeup();
        }
    }

}
