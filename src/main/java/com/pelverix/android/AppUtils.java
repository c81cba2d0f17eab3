package com.pelverix.android;

import android.content.Context;
import android.content.pm.PackageManager;

final class AppUtils {
	private AppUtils() {}

	/**
	 * The host app's version name, or "" if it has none.
	 */
	public static String getAppVersion(final Context context) {
		try {
			final String version = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
			return version == null ? "" : version;
		} catch (PackageManager.NameNotFoundException e) {
			return "";
		}
	}
}
