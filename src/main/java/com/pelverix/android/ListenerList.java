package com.pelverix.android;

import java.util.ArrayList;

/**
 * Listeners that may add or remove themselves while they are being notified. size() starts a
 * notification: get() then reads the listeners as they were at that moment, until endNotify()
 * (or clear()) ends it. A notification started inside another ends before the outer one goes on.
 */
final class ListenerList<T> {
	private final ArrayList<T> listeners = new ArrayList<T>();
	private final ArrayList<ArrayList<T>> notifying = new ArrayList<ArrayList<T>>();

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
		final ArrayList<T> snapshot = new ArrayList<T>(listeners);
		notifying.add(snapshot);
		return snapshot.size();
	}

	public synchronized T get(final int index) {
		return (notifying.isEmpty() ? listeners : notifying.get(notifying.size() - 1)).get(index);
	}

	public synchronized void endNotify() {
		if (!notifying.isEmpty()) {
			notifying.remove(notifying.size() - 1);
		}
	}

	public synchronized void clear() {
		listeners.clear();
		notifying.clear();
	}
}
