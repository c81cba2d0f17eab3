// Stand-in for the Facebook SDK's SessionState (see Session).
package com.pelverix.android.facebook;

public enum SessionState {
	CREATED, CREATED_TOKEN_LOADED, OPENED, CLOSED
}
