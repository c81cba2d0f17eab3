// Stand-in for the Facebook SDK's internal Utility (see Session).
package com.pelverix.android.facebook.internal;

import android.content.Context;

import java.util.ArrayList;

public final class Utility {
	private Utility() {}

	/**
	 * The stand-in sign-in service is always there.
	 */
	public static boolean isFacebookSupportedOnDevice(final Context context) {
		return true;
	}

	/**
	 * The stand-in keeps no web cookies.
	 */
	public static ArrayList<String> getFacebookCookies(final Context context, final String expirationDate) {
		return new ArrayList<String>();
	}
}
