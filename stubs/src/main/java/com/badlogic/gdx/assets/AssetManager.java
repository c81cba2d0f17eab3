// Stand-in for libGDX (com.badlogic.gdx.assets.AssetManager): loads the queued files (fonts, sounds, atlases,
// textures) from the app's assets; a missing file fails.
package com.badlogic.gdx.assets;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.utils.GdxRuntimeException;

import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

public class AssetManager {
    private final LinkedHashMap<String, Class<?>> queue = new LinkedHashMap<>();
    private final Map<String, Object> assets = new HashMap<>();

    /** Queues the file */
    public synchronized void load(String fileName, Class<?> type) {
        if (!assets.containsKey(fileName)) queue.put(fileName, type);
    }

    /** Loads the next queued file; true once all are loaded */
    public boolean update() {
        Map.Entry<String, Class<?>> next;
        synchronized (this) {
            Iterator<Map.Entry<String, Class<?>>> it = queue.entrySet().iterator();
            if (!it.hasNext()) return true;
            next = it.next();
        }
        // Each call loads one whole file on the calling thread, whereas libGDX's AssetManager
        // loads in the background across several update calls.
        Object asset = load(Gdx.files.internal(next.getKey()), next.getValue());
        synchronized (this) {
            queue.remove(next.getKey());
            assets.put(next.getKey(), asset);
            return queue.isEmpty();
        }
    }

    public void finishLoading() {
        while (!update()) {
        }
    }

    public synchronized boolean isFinished() {
        return queue.isEmpty();
    }

    /** Unloads everything */
    public synchronized void clear() {
        queue.clear();
        assets.clear();
    }

    @SuppressWarnings("unchecked")
    public synchronized <T> T get(String fileName) {
        Object asset = assets.get(fileName);
        if (asset == null) throw new GdxRuntimeException("Asset not loaded: " + fileName);
        return (T) asset;
    }

    public <T> T get(String fileName, Class<T> type) {
        return type.cast(get(fileName));
    }

    private static Object load(FileHandle file, Class<?> type) {
        if (type == BitmapFont.class) return new BitmapFont(file);
        if (type == TextureAtlas.class) return new TextureAtlas(file);
        if (type == Texture.class) return new Texture(file);
        if (type == Sound.class) {
            try (InputStream in = file.read()) {
                return new Sound(file);
            } catch (IOException e) {
                throw new GdxRuntimeException("Couldn't load sound: " + file.path(), e);
            }
        }
        throw new GdxRuntimeException("No loader for type: " + type.getSimpleName());
    }
}
