// Stand-in for libGDX (com.badlogic.gdx.utils.IntArray): a growable array of ints.
package com.badlogic.gdx.utils;

import java.util.Arrays;

public class IntArray {
    private int[] items;
    private int size;

    public IntArray(int capacity) {
        items = new int[Math.max(capacity, 1)];
    }

    /** add */
    public void a(int value) {
        a(size, value);
    }

    /** insert(index, value) */
    public void a(int index, int value) {
        if (index > size) throw new IndexOutOfBoundsException("index can't be > size: " + index + " > " + size);
        if (size == items.length) items = Arrays.copyOf(items, size * 2);
        System.arraycopy(items, index, items, index + 1, size - index);
        items[index] = value;
        size++;
    }

    /** get */
    public int b(int index) {
        if (index >= size) throw new IndexOutOfBoundsException("index can't be >= size: " + index + " >= " + size);
        return items[index];
    }

    /** peek: the last item */
    public int b() {
        return items[size - 1];
    }

    public void clear() {
        size = 0;
    }
}
