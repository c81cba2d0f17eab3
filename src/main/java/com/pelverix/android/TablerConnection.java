package com.pelverix.android;

import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.channels.SocketChannel;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.util.List;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

/**
 * Class representing the connection between the client and the Tabler server.
 */
final class TablerConnection
{
  @Override
public final String toString()
  {
    return "NPTablerConnection [_host="
        + host + ", _port=" + port + ", _key="
        + key + ", _userToken=" + userToken
        + ", _sessionToken=" + sessionToken
        + ", _listener=" + reader
        + ", _socket=" + socket
        + ", _handler=" + listener + "]";
  }

  /**
   * Host of the Tabler server.
   */
  private final String host;
  
  /**
   * Key of the game being played.
   */
  private final String key;
  
  /**
   * Port of the Tabler server.
   */
  private final int port;
  
  /**
   * Token of the user.
   */
  private final String userToken;
  
  /**
   * Session token of the session being played.
   */
  private final String sessionToken;
  
  /**
   * The listener to report events to.
   */
  private final TablerConnectionListener listener;
  
  /**
   * Socket connected to the Tabler server.
   */
  private volatile SocketChannel socket;
  
  /**
   * A data reciever thread.
   */
  private final SocketConnection reader;
  
  /**
   * @param host NPTabler server host.
   * @param port NPTabler server port.
   * @param key Game key.
   * @param userToken User's token.
   * @param sessionToken User's session token.
   * @param listener Listener of events to be reported.
   */
  public TablerConnection(
      final String host, final int port, final String key, final String userToken,
      final String sessionToken, final TablerConnectionListener listener)
  {
    this.host = host;
    this.port = port;
    this.key = key;
    this.userToken = userToken;
    this.sessionToken = sessionToken;
    this.listener = listener;
    this.reader = new SocketConnection(this.listener, this);
  }
  
  /**
   * Starts the connection.
   */
  public final void start()
  {
	// Returns without starting a thread only while the reader reports a connection. A call made
	// before the reader connects starts another reader thread.
	if(this.reader.isConnected())
	{
		return;
	}
    final Thread socketThread = new Thread(this.reader, "NPDataReciever");
    socketThread.start();
  }
  
  /**
   * Stops the reader thread, which closes the connection.
   */
  public final void stop()
  {
    this.reader.stop();
  }
  
  /**
   * Sends the specified message to the NPTabler server.
   */
  public synchronized final void sendMessage(final TablerMessage messageToSend)
  {
    // Iterate through all chunks and rewind them so we can re-read them.
	final List<ByteBuffer> allMessages = MessageEncoder.encode(messageToSend);
    for (final ByteBuffer chunk : allMessages)
    {
      chunk.rewind();
    }
    
    // Create the message header.
    final int rawMessageSize = ByteUtils.totalLength(allMessages);
    // Sanity
    assert (rawMessageSize > 0) : "No data has given in chunks, possibel rewind issue";
    final MessageHeader messageHeader = new MessageHeader();
    messageHeader.writeMagic();
    messageHeader.setType(messageToSend.getType());
    messageHeader.writeVersion();
    messageHeader.setPayloadSize(rawMessageSize);
    
    // The header's length field carries the send time in whole seconds, for example 1500000000123
    // ms gives 1500000000. The same value is read back below as the timestamp in the HMAC key.
    final int timeInSeconds = (int)(System.currentTimeMillis() / 1000);
    messageHeader.setLength(timeInSeconds);
    
    // Merge the messages into a single buffer - that's what we need to write to the server.
    final ByteBuffer writeBuffer = ByteBuffer.allocate(ByteUtils.totalLength(allMessages));
    for (final ByteBuffer chunk : allMessages)
    {
      writeBuffer.put(chunk);
    }
    writeBuffer.rewind();
    
    // Now calculate the HMAC for 'writeBuffer' and save it within the header.
    final int timestamp = messageHeader.getLength();
    // The HMAC key joins the user token, timestamp, game key and session token with dashes, e.g.
    // "u-1500000000-k-s". getBytes uses the platform default charset. Only the payload is signed,
    // not the header.
    final String assembled = String.format("%s-%d-%s-%s", this.userToken, timestamp, this.key, this.sessionToken);
    try
    {
      // writeBuffer was allocated to exactly the payload size, so its backing array covers the
      // payload and nothing more.
      final byte[] hmacBytes = writeBuffer.array();
      final byte[] assembledBytes = assembled.getBytes();
      final SecretKeySpec signingKey = new SecretKeySpec(assembledBytes, "HmacSHA256");
      final Mac mac = Mac.getInstance("HmacSHA256");
      mac.init(signingKey);
      final byte[] finalHmac = mac.doFinal(hmacBytes);
      messageHeader.setHmac(finalHmac);
      
      // And send it.
      if (null == this.socket)
      {
          // closed
          return;
      }

      // The header goes out before the payload. Reading the array for the HMAC did not move
      // writeBuffer's position, so the whole payload is written.
      final ByteBuffer headerBuffer = messageHeader.toBuffer();
      while (headerBuffer.hasRemaining())
      {
        this.socket.write(headerBuffer);
      }
      while (writeBuffer.hasRemaining())
      {
        this.socket.write(writeBuffer);
      }
    }
    catch (InvalidKeyException e)
    {
      // Signing failures are reported as authentication failures and close the socket. The message
      // is dropped.
      this.listener.onAuthFailed(e);
      closeSocket();
    }
    catch (NoSuchAlgorithmException e)
    {
      this.listener.onAuthFailed(e);
      closeSocket();
    }
    catch (IOException e)
    {
      // After any of these failures the socket is closed and set to null, so later sends return
      // early without writing.
      this.listener.onWriteError(e);
      closeSocket();
    }
  }

  /**
   * Any exception from close is only logged, including the NullPointerException when socket is
   * already null. If close throws, socket keeps its old value.
   */
  private void closeSocket() {
      try {
          socket.close();
          socket = null;
      } catch (Exception e) {
          Logger.logError("Failed while destory socket with exception: " + e);
      }
  }

    /**
     * @return Port of the Tabler server.
     */
    public final int getPort()
    {
    	return this.port;
    }
    
    /**
     * @return Host of the Tabler server.
     */
    public final String getHost()
    {
    	return this.host;
    }

    /**
     * Until this is called with a channel, sendMessage builds and signs each message but drops it
     * at the null check.
     */
    public final void setSocket(SocketChannel socket) {
        this.socket = socket;
    }
}
