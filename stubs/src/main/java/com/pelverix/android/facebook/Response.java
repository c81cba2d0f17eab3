// Stand-in for the Facebook SDK's Response (see Session).
package com.pelverix.android.facebook;

/**
 * Keeps only an error, where the SDK's Response also carries the answer's graph object.
 */
public class Response {
	public static final class Error {
		private final String message;

		Error(final String message) {
			this.message = message;
		}

		public String getErrorMessage() {
			return message;
		}
	}

	private final Error error;

	Response(final Error error) {
		this.error = error;
	}

	public final Error getError() {
		return error;
	}
}
