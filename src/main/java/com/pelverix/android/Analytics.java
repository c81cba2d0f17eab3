package com.pelverix.android;

import java.util.ArrayList;
import java.util.List;

/**
 * Counts what the player does in the dashboard: events are kept with the time they happened and
 * the host's package, and written to the log when flushed.
 */
final class Analytics {
	private static final List<String> events = new ArrayList<String>();
	private static String packageName = null;

	private Analytics() {}

	public static synchronized void setPackageName(final String name) {
		packageName = name;
	}

	public static synchronized void trackEvent(final String event) {
		if (event == null || event.length() == 0) {
			return;
		}
		events.add(System.currentTimeMillis() + " " + packageName + " " + event);
	}

	/**
	 * Writes the kept events to the log and forgets them.
	 */
	public static synchronized void flush() {
		for (final String event : events) {
			Logger.logDebug("Analytics - " + event);
		}
		events.clear();
	}
}
