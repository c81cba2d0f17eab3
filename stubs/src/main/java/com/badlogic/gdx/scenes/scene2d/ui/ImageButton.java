// Stand-in for libGDX (com.badlogic.gdx.scenes.scene2d.ui.ImageButton): a button with an image.
package com.badlogic.gdx.scenes.scene2d.ui;

import com.badlogic.gdx.scenes.scene2d.utils.Drawable;

public class ImageButton extends Button {
    public static class ImageButtonStyle extends ButtonStyle {
        /** imageUp */
        public Drawable k;
    }

    public ImageButton(Skin skin, String styleName) {
        super(skin.get(styleName, ImageButtonStyle.class));
        c(x(), getPrefHeight());
    }

    @Override
    public float x() {
        Drawable image = ((ImageButtonStyle) style).k;
        return minWidth(style.a, image == null ? 0 : image.e());
    }

    @Override
    public float getPrefHeight() {
        Drawable image = ((ImageButtonStyle) style).k;
        return minHeight(style.a, image == null ? 0 : image.f());
    }
}
