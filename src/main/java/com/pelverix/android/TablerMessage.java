/*
 * The base for every message: it stores the immutable type and provides shared helpers that
 * subclasses combine in their compareTo. Each subclass builds an array of per-field differences
 * and compareFields picks the first non-zero one. Maps and lists are compared with compareMaps and
 * compareLists.
 */
package com.pelverix.android;

import java.util.List;
import java.util.Map;

abstract class TablerMessage implements Comparable<TablerMessage> {
    private final MessageType _type;

    public final MessageType getType() {
        return this._type;
    }

    public TablerMessage(final MessageType type) {
        this._type = type;
    }

    /**
     * Walks myMap's keys and returns -1 at the first key missing from otherMap. Values are
     * compared only when myMap's value is Comparable, so other values never affect the result.
     * When every key is found, a larger otherMap gives 1. For example, {a=1} against {a=1, b=2}
     * gives 1, while the reverse gives -1 because b is missing.
     */
    protected static int compareMaps(final Map<String, Object> myMap, final Map<String, Object> otherMap) {
        for (final String key : myMap.keySet()) {
            if (otherMap.containsKey(key) == false) {
                return -1;
            } else {
                final Object valueOne = myMap.get(key);
                if (valueOne instanceof Comparable) {
                    final int compareResult = ((Comparable) valueOne).compareTo(otherMap.get(key));
                    if (compareResult != 0) {
                        return compareResult;
                    }
                }
            }
        }

        if (otherMap.size() > myMap.size()) {
            return 1;
        }

        return 0;
    }

    /**
     * A shorter list sorts first by the size difference. Equal-size lists compare item by item,
     * and items that are not Comparable are skipped.
     */
    protected static <T> int compareLists(final List<T> myList, final List<T> otherList) {
        int compareResult = myList.size() - otherList.size();
        if (compareResult != 0) {
            return compareResult;
        }

        for (int i = 0; i < myList.size(); i++) {
            final Object itemOne = myList.get(i);
            if (itemOne instanceof Comparable) {
                compareResult = ((Comparable) itemOne).compareTo(otherList.get(i));
                if (compareResult != 0) {
                    return compareResult;
                }
            }
        }

        return 0;
    }

    /**
     * Returns the first non-zero value, so earlier array entries take priority: {0, -3, 5} gives
     * -3.
     */
    protected static int compareFields(final int[] values) {
        for (final int value : values) {
            if (value != 0) {
                return value;
            }
        }

        return 0;
    }
}
