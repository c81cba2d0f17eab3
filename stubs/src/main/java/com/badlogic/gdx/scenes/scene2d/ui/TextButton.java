// Stand-in for libGDX (com.badlogic.gdx.scenes.scene2d.ui.TextButton): a button with a text.
package com.badlogic.gdx.scenes.scene2d.ui;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.BitmapFont;

public class TextButton extends Button {
    public static class TextButtonStyle extends ButtonStyle {
        /** font */
        public BitmapFont k;
        /** fontColor, downFontColor */
        public Color l, m;
    }

    private final String text;

    public TextButton(String text, Skin skin) {
        this(text, skin, "default");
    }

    public TextButton(String text, Skin skin, String styleName) {
        super(skin.get(styleName, TextButtonStyle.class));
        this.text = text;
        c(x(), getPrefHeight());
    }

    public String getText() {
        return text;
    }

    @Override
    public float x() {
        BitmapFont font = ((TextButtonStyle) style).k;
        return minWidth(style.a, font == null ? 0 : font.width(text));
    }

    @Override
    public float getPrefHeight() {
        BitmapFont font = ((TextButtonStyle) style).k;
        return minHeight(style.a, font == null ? 0 : font.getLineHeight());
    }
}
