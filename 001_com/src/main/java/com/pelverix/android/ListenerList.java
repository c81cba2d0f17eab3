package com.pelverix.android;

import java.util.ArrayList;

/**
 * Listeners that may add or remove themselves while they are being notified. size() starts a
 * notification: get() then reads the listeners as they were at that moment, until endNotify().
 */
final class ListenerList<T> {
	private final ArrayList<T> listeners = new ArrayList<T>();
	private ArrayList<T> notifying = null;

	public synchronized void add(final T listener) {
		listeners.add(listener);
	}

	public synchronized void addIfAbsent(final T listener) {
		if (!listeners.contains(listener)) {
			listeners.add(listener);
		}
	}

	public synchronized void remove(final T listener) {
		listeners.remove(listener);
	}

	public synchronized int size() {
		notifying = new ArrayList<T>(listeners);
		return notifying.size();
	}

	public synchronized T get(final int index) {
		return (notifying != null ? notifying : listeners).get(index);
	}

	public synchronized void endNotify() {
		notifying = null;
	}

	public synchronized void clear() {
		listeners.clear();
	}
}
