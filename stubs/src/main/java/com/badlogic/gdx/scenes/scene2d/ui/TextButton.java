// Stand-in for libGDX (com.badlogic.gdx.scenes.scene2d.ui.TextButton): a button with a text.
package com.badlogic.gdx.scenes.scene2d.ui;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.BitmapFont;

/**
 * Keeps the text as a String, with no Label child; the preferred size uses only the up drawable
 * and the font.
 */
public class TextButton extends Button {
    public static class TextButtonStyle extends ButtonStyle {
        public BitmapFont font;
        public Color fontColor, downFontColor;
    }

    private final String text;

    public TextButton(String text, Skin skin) {
        this(text, skin, "default");
    }

    public TextButton(String text, Skin skin, String styleName) {
        super(skin.get(styleName, TextButtonStyle.class));
        this.text = text;
        setSize(getPrefWidth(), getPrefHeight());
    }

    public String getText() {
        return text;
    }

    @Override
    public float getPrefWidth() {
        BitmapFont font = ((TextButtonStyle) style).font;
        return minWidth(style.up, font == null ? 0 : font.width(text));
    }

    @Override
    public float getPrefHeight() {
        BitmapFont font = ((TextButtonStyle) style).font;
        return minHeight(style.up, font == null ? 0 : font.getLineHeight());
    }
}
