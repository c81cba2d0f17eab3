// Stand-in for libGDX (com.badlogic.gdx.scenes.scene2d.ui.Label): a line of text in a font; sized by the font's widths.
package com.badlogic.gdx.scenes.scene2d.ui;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.scenes.scene2d.Actor;

public class Label extends Actor {
    public static class LabelStyle {
        public BitmapFont font;
        public Color fontColor;

        public LabelStyle(BitmapFont font, Color fontColor) {
            this.font = font;
            this.fontColor = fontColor;
        }
    }

    private final LabelStyle style;
    private CharSequence text;
    private float fontScale = 1;
    private int alignment;

    public Label(CharSequence text, LabelStyle style) {
        this.style = style;
        setText(text);
    }

    public void setText(CharSequence text) {
        this.text = text == null ? "" : text;
        // Resizes the label to its preferred size at once, where libGDX only invalidates the
        // layout and sizes it later.
        setSize(getPrefWidth(), getPrefHeight());
    }

    public CharSequence getText() {
        return text;
    }

    public void setAlignment(int alignment) {
        this.alignment = alignment;
    }

    public void setFontScale(float scale) {
        fontScale = scale;
        setSize(getPrefWidth(), getPrefHeight());
    }

    /** preferred width: the text's width in the font */
    @Override
    public float getPrefWidth() {
        return style.font == null ? 0 : style.font.width(text) * fontScale;
    }

    @Override
    public float getPrefHeight() {
        return style.font == null ? 0 : style.font.getLineHeight() * fontScale;
    }
}
