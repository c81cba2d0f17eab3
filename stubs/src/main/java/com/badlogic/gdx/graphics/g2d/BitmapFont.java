// Stand-in for libGDX (com.badlogic.gdx.graphics.g2d.BitmapFont): a font read from its .fnt file; text widths
// come from the file's advances, drawing does nothing.
package com.badlogic.gdx.graphics.g2d;

import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.utils.GdxRuntimeException;

import java.io.BufferedReader;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class BitmapFont {
    public static class TextBounds {
        public float width;
    }

    private static final Pattern KEY_VALUE = Pattern.compile("(\\w+)=(-?\\d+)");
    private final Map<Integer, Integer> advances = new HashMap<>();
    private float lineHeight = 32, scale = 1;
    private final TextBounds bounds = new TextBounds();

    public BitmapFont(FileHandle fontFile) {
        try (BufferedReader reader = fontFile.reader(1024, "UTF-8")) {
            for (String line; (line = reader.readLine()) != null; ) {
                Map<String, Integer> values = new HashMap<>();
                for (Matcher m = KEY_VALUE.matcher(line); m.find(); ) values.put(m.group(1), Integer.parseInt(m.group(2)));
                if (line.startsWith("common ") && values.containsKey("lineHeight")) lineHeight = values.get("lineHeight");
                else if (line.startsWith("char ") && values.containsKey("id") && values.containsKey("xadvance"))
                    advances.put(values.get("id"), values.get("xadvance"));
            }
        } catch (IOException e) {
            throw new GdxRuntimeException("Error loading font file: " + fontFile.path(), e);
        }
    }

    /**
     * The colour is ignored, whereas libGDX tints later text with it.
     */
    public void setColor(float red, float green, float blue, float alpha) {
    }

    public void setScale(float scaleXY) {
        scale = scaleXY;
    }

    /** The width of one line of text */
    public TextBounds getBounds(CharSequence text) {
        bounds.width = width(text);
        return bounds;
    }

    public TextBounds draw(SpriteBatch batch, CharSequence text, float x, float y) {
        return getBounds(text);
    }

    /** Unscaled widths of the characters, the file's advance or half the line height. */
    public float width(CharSequence text) {
        float width = 0;
        for (int i = 0; i < text.length(); i++) {
            Integer advance = advances.get((int) text.charAt(i));
            // A character with no advance counts as half the line height, where libGDX adds
            // nothing for it; kerning is not applied either.
            width += advance != null ? advance : lineHeight / 2;
        }
        return width * scale;
    }

    public float getLineHeight() {
        return lineHeight * scale;
    }
}
