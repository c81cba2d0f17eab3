// Stand-in for libGDX (com.badlogic.gdx.utils.Pool): reuses freed objects.
package com.badlogic.gdx.utils;

import java.util.ArrayList;

public abstract class Pool<T> {
    private final ArrayList<T> free = new ArrayList<>();

    protected abstract T newObject();

    /** A freed object, else a new one */
    public T obtain() {
        return free.isEmpty() ? newObject() : free.remove(free.size() - 1);
    }

    public void free(T object) {
        if (object == null) throw new IllegalArgumentException("object cannot be null.");
        free.add(object);
    }
}
