/*
 * Sends and receives small UDP messages between a fixed local port (49997) and one remote host and
 * port. The connect call starts a background task that opens the socket and two handler threads,
 * then starts a loop thread that reads datagrams and passes them to the receiving thread. That
 * thread parses each datagram, drops stale sequence numbers and hands buffers to the listener.
 * Outgoing messages are queued onto the sending thread, so sendBuffer does nothing until the open
 * task has set sendingHandler. The close call undoes all of this.
 */
package com.pelverix.android;

import android.os.AsyncTask;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;

import java.io.IOException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetSocketAddress;
import java.nio.channels.DatagramChannel;
import java.util.HashMap;

final class TablerUdpConnection {

	private String host;
	private int port;
	private String userId;
	
	private DatagramSocket socket;
	private InetSocketAddress remoteAddress;
	private HandlerThread sendingThread;
	/**
	 * Written by the open task and by close, and read from the caller's thread in sendBuffer; null
	 * means the connection is not open.
	 */
	private volatile Handler sendingHandler;
	private HandlerThread receivingThread;
	private Handler receivingHandler;

	/**
	 * Shared counter stamped on every outgoing message, hole punches included, and reset to 0 on
	 * each open; after connect the two hole punches take 0 and 1, so the first buffer gets 2.
	 */
	private int sequence = 0;
	/**
	 * Highest accepted sequence per sender user id, read and written only by ReceivingCallback on
	 * the receiving thread.
	 */
	private HashMap<String, Integer> lastSequences = new HashMap<String, Integer>();
	private SendingCallback sendingCallback = new SendingCallback();
	private ReceivingCallback receivingCallback = new ReceivingCallback();
	private UdpConnectionListener listener;
	private SocketOpenTask connectTask;
	/**
	 * Set true by the open task before the loop thread starts and false by close; the loop checks
	 * it on each pass.
	 */
	private volatile boolean running;

	/**
	 * Runs on the receiving handler thread, so parsing and listener calls stay off the receive
	 * loop.
	 */
	private final class ReceivingCallback implements Handler.Callback {
		@Override
		public final boolean handleMessage(Message msg) {
			final DatagramPacket packet = (DatagramPacket) msg.obj;
			final TablerUdpMessage message = TablerUdpMessage.fromPacket(packet);
			boolean validMessage = true;
			// A datagram that cannot be parsed is dropped without touching lastSequences.
			if (message == null) {
				Logger.logError("[NPTablerUdpConnection] Failed to create message object from incoming UDP packet");
				validMessage = false;
			}
			else {
				final String userId = message.getUserId();
				final Integer sequence = message.getSequence();
				// Drop packets that are not newer than the last one seen from the same sender
				if (lastSequences.containsKey(userId)) {
					final int currentSequence = lastSequences.get(userId);
					// Equal sequences are dropped too, so a repeated datagram is ignored: with
					// last 7 stored, 5 and 7 are dropped and 8 is accepted and stored.
					if (currentSequence >= sequence) {
						Logger.logDebug("Sequence out of order. current sequence is " + currentSequence + " packet sequence " + sequence);
						validMessage = false;
					}
				}

				if (validMessage) {
					lastSequences.put(userId, sequence);
				}
			}

			if (!validMessage) {
				return true;
			}

			// Every accepted message updates its sender's sequence, but only DeveloperBuffer
			// messages reach the listener; hole punches and other types end here.
			switch (message.getType()) {
			case DeveloperBuffer: {
				// The listener is called on the receiving handler thread, not on the caller's
				// thread.
				listener.onBufferReceived(message.getContent(), message.getUserId(), message.getRoomId());
				break;
			}

			default:
				break;
			}

			return true;
		}
	}

	/**
	 * Runs on the sending handler thread, so a blocking socket.send never holds up the caller of
	 * sendBuffer.
	 */
	private final class SendingCallback implements Handler.Callback {

		@Override
		public final boolean handleMessage(Message msg) {
			// Without a socket there is nothing to send through, and the queued message is
			// dropped.
			if (socket == null) {
				return true;
			}

			final TablerUdpMessage message = (TablerUdpMessage) msg.obj;
			final DatagramPacket packet = message.toPacket();
			if (packet != null) {
				try {
					// Every packet is addressed to remoteAddress, which the open task resolved
					// from host and port.
					packet.setSocketAddress(remoteAddress);
					socket.send(packet);
				}
				catch (IOException e) {
					// A failed send is only logged; the message is lost and the listener is not
					// told.
					Logger.logError("[NPTablerUdpConnection] Failed to send out UDP packet - " + e.getStackTrace());
				}
			}

			return true;
		}
	}

	/**
	 * Only stores settings; nothing is opened until connect.
	 */
	public TablerUdpConnection(final String host, final int port, final String userId, final UdpConnectionListener listener) {
		this.host = host;
		this.port = port;
		this.userId = userId;
		this.listener = listener;
	}

	private Thread receiveLoopThread;

	/**
	 * Runs until running is false or the socket closes. Each pass blocks in receive, which close
	 * ends by closing the socket.
	 */
	private final Runnable receiveLoop = new Runnable() {
		@Override
		public void run() {
			try {
				while (running) {
					if (socket.isClosed()) {
						return;
					}
					// A fresh buffer on each pass is needed because the packet is handed to
					// another thread; 1500 bytes are read per datagram, and DatagramSocket drops
					// any excess.
					final byte[] buffer = new byte[1500];
					final DatagramPacket packet = new DatagramPacket(buffer, buffer.length);
					socket.receive(packet);
					// Only datagrams coming back from the remote endpoint belong to this connection
					if (!remoteAddress.equals(packet.getSocketAddress())) {
						continue;
					}
					final Message msg = new Message();
					msg.obj = packet;
					// Handing off at once lets the loop go straight back into receive.
					receivingHandler.sendMessage(msg);
				}
			}
			catch (final Exception e) {
				// Any other exception, such as a socket error, ends the loop and is passed to the
				// listener, unless close ended it.
				if (e instanceof InterruptedException || !running) {
					return;
				}
				listener.onError(e);
			}
		}
	};

	/**
	 * Runs on an AsyncTask background thread, so host resolution and socket binding stay off the
	 * calling thread.
	 */
	private final class SocketOpenTask extends AsyncTask<Void, Void, Void> {

		@Override
		protected Void doInBackground(Void... arg) {
			DatagramChannel channel = null;
			try {
				remoteAddress = new InetSocketAddress(host, port);
				channel = DatagramChannel.open();
				socket = channel.socket();
				// Address reuse must be set before bind to take effect.
				socket.setReuseAddress(true);
				InetSocketAddress localAddress = new InetSocketAddress(49997);
				socket.bind(localAddress);
			}
			catch (IOException e) {
				// On failure the channel is closed and the listener told; the threads are never
				// started, so sendingHandler stays null.
				if (channel != null) {
					try {
						channel.close();
					}
					catch (IOException ignored) {
					}
				}
				listener.onError(e);
				return null;
			}

			sendingThread = new HandlerThread("UdpSendingHandlerThread");
			sendingThread.start();
			sendingHandler = new Handler(sendingThread.getLooper(), sendingCallback);

			receivingThread = new HandlerThread("UdpReceivingHandlerThread");
			receivingThread.start();
			receivingHandler = new Handler(receivingThread.getLooper(), receivingCallback);

			sequence = 0;
			// Set before the loop thread starts, so its first check of running passes.
			running = true;

			receiveLoopThread = new Thread(receiveLoop);
			receiveLoopThread.start();

			// Two hole punches are queued; each takes a sequence number.
			for (int i = 0; i < 2; i++) {
				sendHolePunch();
			}

			return null;
		}
	}

	public final void sendBuffer(final byte[] buffer, final String roomId) {
		// Buffers over 1300 bytes are refused with a warning and nothing is queued.
		if (buffer.length > 1300) {
			Logger.logWarning("[NPTablerUdpConnection] Buffer sent out is too large to be sent!");
			return;
		}

		// The volatile field is read once, so a close between the check and the send cannot turn
		// it into null here.
		final Handler handler = sendingHandler;
		if (handler == null) {
			Logger.logWarning("[NPTablerUdpConnection] Connection is not open, buffer not sent");
			return;
		}

		// Post-increment gives this message the current value and moves the counter on.
		final TablerUdpMessage message = new TablerUdpMessage(TablerUdpMessage.TablerUdpMessageType.DeveloperBuffer, sequence++);
		message.setRoomId(roomId);
		message.setUserId(userId);
		message.setContent(buffer);
		final Message msg = new Message();
		msg.obj = message;
		handler.sendMessage(msg);
	}

	public final void sendHolePunch() {
		final TablerUdpMessage message = new TablerUdpMessage(TablerUdpMessage.TablerUdpMessageType.HolePunch, sequence++);
		final Message msg = new Message();
		msg.obj = message;
		sendingHandler.sendMessage(msg);
	}

	/**
	 * Returns at once. The socket opens and the threads start in the background. Until close, a
	 * second call does nothing.
	 */
	public final void connect() {
		// A second call is ignored while a task is set.
		if (connectTask != null) {
			return;
		}
		connectTask = new SocketOpenTask();
		connectTask.execute();
	}

	/**
	 * Ends the receive loop and both handler threads and closes the socket. A later connect opens
	 * a new one.
	 */
	public final void close() {
		running = false;
		// Clearing the task lets a later connect start a new one.
		connectTask = null;
		sendingHandler = null;
		if (sendingThread != null) {
			// quitSafely lets sends already due finish before the sending thread stops; the
			// receiving thread quits at once and drops what is pending.
			sendingThread.quitSafely();
			receivingThread.quit();
		}
		if (socket != null) {
			// Closing the socket makes the blocked receive throw, and since running is already
			// false, the loop returns without calling the listener.
			socket.close();
		}
	}
}
