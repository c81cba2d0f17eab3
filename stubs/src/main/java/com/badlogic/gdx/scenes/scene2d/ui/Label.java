// Stand-in for libGDX (com.badlogic.gdx.scenes.scene2d.ui.Label): a line of text in a font; sized by the font's widths.
package com.badlogic.gdx.scenes.scene2d.ui;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.scenes.scene2d.Actor;

public class Label extends Actor {
    public static class LabelStyle {
        /** font */
        public BitmapFont a;
        public Color fontColor;

        public LabelStyle(BitmapFont font, Color fontColor) {
            a = font;
            this.fontColor = fontColor;
        }
    }

    private final LabelStyle style;
    private CharSequence text;
    private float fontScale = 1;
    private int alignment;

    public Label(CharSequence text, LabelStyle style) {
        this.style = style;
        a(text);
    }

    /** setText */
    public void a(CharSequence text) {
        this.text = text == null ? "" : text;
        c(x(), getPrefHeight());
    }

    public CharSequence getText() {
        return text;
    }

    /** setAlignment */
    public void a(int alignment) {
        this.alignment = alignment;
    }

    /** setFontScale */
    public void m(float scale) {
        fontScale = scale;
        c(x(), getPrefHeight());
    }

    /** preferred width: the text's width in the font */
    @Override
    public float x() {
        return style.a == null ? 0 : style.a.width(text) * fontScale;
    }

    @Override
    public float getPrefHeight() {
        return style.a == null ? 0 : style.a.getLineHeight() * fontScale;
    }
}
