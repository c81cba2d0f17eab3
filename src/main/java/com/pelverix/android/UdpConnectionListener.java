/*
 * Receives incoming buffers with sender and room ids, and connection errors.
 */
package com.pelverix.android;

interface UdpConnectionListener {

	public abstract void onBufferReceived(byte[] buffer, String userId, String roomId);

	public abstract void onError(Exception exception);
}
