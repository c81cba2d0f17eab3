// Stand-in for libGDX (com.badlogic.gdx.utils.Pool): reuses freed objects.
package com.badlogic.gdx.utils;

import java.util.ArrayList;

public abstract class Pool<T> {
    private final ArrayList<T> free = new ArrayList<>();

    /** newObject */
    protected abstract T b();

    /** obtain: a freed object, else a new one */
    public T c() {
        return free.isEmpty() ? b() : free.remove(free.size() - 1);
    }

    /** free */
    public void a(T object) {
        if (object == null) throw new IllegalArgumentException("object cannot be null.");
        free.add(object);
    }
}
