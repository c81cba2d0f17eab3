/*
 * A tournament custom message that carries a content map and a raw byte array. It is printed for
 * logging and ordered by the bytes first, then by the content map.
 */
package com.pelverix.android;

import java.util.Arrays;
import java.util.Map;

final class TournamentCustomMessage extends TablerMessage {
	private Map<String, Object> messageContent;

	/**
	 * Stays null until set, and compareTo reads its length on both messages, so it must be set on
	 * both.
	 */
	private byte[] customBuffer;

	@Override
	public final String toString() {
		final StringBuilder builder = new StringBuilder();
		builder.append("NPTablerMessageTournamentCustom [_messageContent=");
		builder.append(messageContent);
		builder.append(", _customBuffer=");
		builder.append(Arrays.toString(customBuffer));
		builder.append("]");
		return builder.toString();
	}

	public TournamentCustomMessage() {
		super(MessageType.TournamentCustomMessage);
	}

	/**
	 * @return the _customBuffer
	 */
	public final byte[] getCustomBuffer() {
		return customBuffer;
	}

	/**
	 * @param customBuffer
	 *            the _customBuffer to set
	 */
	public final void setCustomBuffer(final byte[] customBuffer) {
		this.customBuffer = customBuffer;
	}

	/**
	 * @return the _messageContent
	 */
	public final Map<String, Object> getMessageContent() {
		return messageContent;
	}

	/**
	 * @param customMessage
	 *            the _messageContent to set
	 */
	public final void setMessageContent(final Map<String, Object> customMessage) {
		this.messageContent = customMessage;
	}

	@Override
	public final int compareTo(final TablerMessage other) {
		final TournamentCustomMessage otherMessage = (TournamentCustomMessage) other;

		// length difference first, then the first differing byte
		final byte[] mine = customBuffer;
		final byte[] theirs = otherMessage.customBuffer;
		int bufferResult;
		// Arrays of different lengths are ordered by length alone, and only equal-length arrays
		// are compared byte by byte.
		if (mine.length - theirs.length == 0) {
			bufferResult = 0;
			for (int i = 0; i < mine.length; i++) {
				if (mine[i] != theirs[i]) {
					// Bytes are signed, so 0x7F against 0x80 gives 127 - (-128) = 255, which puts
					// 0x80 first.
					bufferResult = mine[i] - theirs[i];
					break;
				}
			}
		} else {
			bufferResult = mine.length - theirs.length;
		}

		// The content maps must be non-null on both messages, because compareMaps is evaluated
		// even when the bytes already differ.
		final int[] compareResult = new int[] {
				bufferResult,
				compareMaps(messageContent, otherMessage.messageContent) };

		return compareFields(compareResult);
	}

}
