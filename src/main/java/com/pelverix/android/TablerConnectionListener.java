package com.pelverix.android;

import java.io.IOException;

/**
 * TablerConnection.sendMessage calls onAuthFailed and onWriteError on the sending thread while it
 * holds the connection's lock, just before closing the socket.
 */
interface TablerConnectionListener
{
  /**
   * Invoked when the connection has been established.
   */
  void onConnected();
  
  /**
   * Invoked when connecting to the tabler server encountered an error.
   *
   * @param e The exception causing the error.
   */
  void onConnectionFailed(IOException e);
  
  /**
   * Invoked if the authentication with the server failed.
   *
   * @param e The exception causing the error.
   */
  void onAuthFailed(Exception e);
  
  /**
   * Invoked when a message arrives to the reader from the server
   */
  void onMessage(TablerMessage message);
  
  /**
   * Invoked when the server has closed the connection
   */
  void onDisconnect();
  
  /**
   * Invoked when the socket reader encountered an error reading data. The error might result in 
   * termination of the connection.
   *
   * @param e The exception causing the error.
   */
  void onReadError(Exception e);
  
  /**
   * Invoked when the socket reader encountered an error writing data. The error might result in
   * termination of the connection.
   *
   * @param e The exception causing the error.
   */
  void onWriteError(Exception e);
}
