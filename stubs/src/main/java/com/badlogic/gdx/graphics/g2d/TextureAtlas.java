// Stand-in for libGDX (com.badlogic.gdx.graphics.g2d.TextureAtlas): the regions listed in a .pack file
// (page image name, then each region's name with indented "key: values" lines).
package com.badlogic.gdx.graphics.g2d;

import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.utils.GdxRuntimeException;

import java.io.BufferedReader;
import java.io.IOException;
import java.util.LinkedHashMap;
import java.util.Map;

public class TextureAtlas {
    public static class AtlasRegion extends TextureRegion {
        public final String name;
        int[] splits;

        AtlasRegion(Texture texture, String name, int x, int y, int width, int height) {
            super(texture, x, y, width, height);
            this.name = name;
        }
    }

    private final Map<String, AtlasRegion> regions = new LinkedHashMap<>();

    public TextureAtlas(FileHandle packFile) {
        try (BufferedReader reader = packFile.reader(1024, "UTF-8")) {
            Texture page = null;
            AtlasRegion region = null;
            boolean newPage = true;
            for (String line; (line = reader.readLine()) != null; ) {
                if (line.trim().isEmpty()) {
                    newPage = true;
                    continue;
                }
                int colon = line.indexOf(':');
                if (newPage) {
                    page = new Texture(packFile.sibling(line.trim()));
                    newPage = false;
                    region = null;
                } else if (colon < 0) {
                    region = new AtlasRegion(page, line.trim(), 0, 0, 0, 0);
                    if (!regions.containsKey(region.name)) regions.put(region.name, region);
                } else if (region != null) {
                    String key = line.substring(0, colon).trim();
                    String[] v = line.substring(colon + 1).split(",");
                    int[] n = new int[v.length];
                    for (int i = 0; i < v.length; i++) {
                        try {
                            n[i] = Integer.parseInt(v[i].trim());
                        } catch (NumberFormatException e) {
                            // A value that is not a number becomes 0 here, where libGDX's atlas
                            // reader lets the parse error through.
                            n[i] = 0;
                        }
                    }
                    if (key.equals("xy")) {
                        region.regionX = n[0];
                        region.regionY = n[1];
                    } else if (key.equals("size")) {
                        region.regionWidth = n[0];
                        region.regionHeight = n[1];
                    } else if (key.equals("split")) {
                        region.splits = n;
                    }
                }
            }
        } catch (IOException e) {
            throw new GdxRuntimeException("Error reading pack file: " + packFile.path(), e);
        }
    }

    /** The region of that name, or null */
    public AtlasRegion findRegion(String name) {
        return regions.get(name);
    }

    /** A sprite of the region of that name, or null */
    public Sprite createSprite(String name) {
        AtlasRegion region = findRegion(name);
        return region == null ? null : new Sprite(region);
    }

    /** A nine patch of the region of that name (padded by its split), or null */
    public NinePatch createPatch(String name) {
        AtlasRegion region = findRegion(name);
        if (region == null) return null;
        NinePatch patch = new NinePatch(region);
        // Here the split values only become padding, and a region without them still gives a
        // patch; libGDX builds the stretchable areas from split, pads from the pad entry, and
        // throws when split is missing.
        if (region.splits != null && region.splits.length == 4)
            patch.setPadding(region.splits[0], region.splits[1], region.splits[2], region.splits[3]);
        return patch;
    }
}
