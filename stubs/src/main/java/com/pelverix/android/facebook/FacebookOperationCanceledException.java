// Stand-in for the Facebook SDK's FacebookOperationCanceledException (see Session).
package com.pelverix.android.facebook;

public class FacebookOperationCanceledException extends RuntimeException {
	public FacebookOperationCanceledException(final String message) {
		super(message);
	}
}
