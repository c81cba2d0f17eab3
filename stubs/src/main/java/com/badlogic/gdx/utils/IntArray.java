// Stand-in for libGDX (com.badlogic.gdx.utils.IntArray): a growable array of ints.
package com.badlogic.gdx.utils;

import java.util.Arrays;

/**
 * Doubles when full, from at least one slot; libGDX grows 1.75 times, to at least 8.
 */
public class IntArray {
    private int[] items;
    private int size;

    public IntArray(int capacity) {
        items = new int[Math.max(capacity, 1)];
    }

    public void add(int value) {
        insert(size, value);
    }

    public void insert(int index, int value) {
        if (index > size) throw new IndexOutOfBoundsException("index can't be > size: " + index + " > " + size);
        if (size == items.length) items = Arrays.copyOf(items, size * 2);
        System.arraycopy(items, index, items, index + 1, size - index);
        items[index] = value;
        size++;
    }

    public int get(int index) {
        if (index >= size) throw new IndexOutOfBoundsException("index can't be >= size: " + index + " >= " + size);
        return items[index];
    }

    /** The last item */
    public int peek() {
        return items[size - 1];
    }

    public void clear() {
        size = 0;
    }
}
