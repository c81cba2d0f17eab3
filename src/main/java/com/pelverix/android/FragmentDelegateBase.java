/*
 * Subclasses report their push message type and write their data into a notification bundle.
 */
package com.pelverix.android;

import android.os.Bundle;

public abstract class FragmentDelegateBase {
	// Public Interface
	public abstract PushMessageType getType();
	public abstract Bundle addToBundle(Bundle notificationBundle);
}
