// Stand-in for libGDX (com.badlogic.gdx.scenes.scene2d.ui.Skin): styles by name and type.
package com.badlogic.gdx.scenes.scene2d.ui;

import com.badlogic.gdx.utils.GdxRuntimeException;

import java.util.HashMap;
import java.util.Map;

/**
 * Entries match their exact class only; get(name, Drawable.class) does no libGDX-style conversion.
 */
public class Skin {
    private final Map<String, Object> resources = new HashMap<>();

    public void add(String name, Object resource) {
        resources.put(resource.getClass().getName() + ":" + name, resource);
    }

    public <T> T get(String name, Class<T> type) {
        Object resource = resources.get(type.getName() + ":" + name);
        if (resource == null) throw new GdxRuntimeException("No " + type.getName() + " registered with name: " + name);
        return type.cast(resource);
    }
}
