package com.pelverix.android;

import android.content.SharedPreferences;
import android.os.Build;

/**
 * Where the SDK's servers are and what device it runs on. The web service's base URL comes from
 * the system property "nextpeer.baseUrl" and the push server's from "nextpeer.pushUrl"; both
 * default to this machine.
 */
final class AppConfig {
	/**
	 * Who set a value sent to the web service.
	 */
	enum DataSource {
		Developer(1);

		private final int value;

		private DataSource(final int value) {
			this.value = value;
		}

		public int getValue() {
			return value;
		}
	}

	public static final int apiLevel = Build.VERSION.SDK_INT;

	private AppConfig() {}

	/**
	 * The web service's base URL; paths are appended to it, so it ends in '/'.
	 */
	public static String getBaseUrl() {
		return System.getProperty("nextpeer.baseUrl", "http://127.0.0.1:8088/");
	}

	/**
	 * The MQTT push server's URL.
	 */
	public static String getServerUrl() {
		return System.getProperty("nextpeer.pushUrl", "tcp://127.0.0.1:1883");
	}

	public static String getDeviceInfo() {
		return "Device: " + Build.MANUFACTURER + " " + Build.MODEL + ", Android " + Build.VERSION.RELEASE + " (API " + apiLevel + ")";
	}

	/**
	 * True on the first call after the SDK is installed, false from then on.
	 */
	public static boolean isFirstLaunch() {
		final SharedPreferences prefs = Nextpeer.getInstance().getContext().getSharedPreferences("NPPrefrences", 0);
		final boolean first = !prefs.getBoolean("npLaunched", false);
		if (first) {
			prefs.edit().putBoolean("npLaunched", true).commit();
		}
		return first;
	}
}
