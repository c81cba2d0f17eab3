// Stand-in for libGDX (com.badlogic.gdx.scenes.scene2d.ui.ImageButton): a button with an image.
package com.badlogic.gdx.scenes.scene2d.ui;

import com.badlogic.gdx.scenes.scene2d.utils.Drawable;

public class ImageButton extends Button {
    public static class ImageButtonStyle extends ButtonStyle {
        public Drawable imageUp;
    }

    /**
     * No image child is added, unlike libGDX, which places an Image that shows imageUp in a cell.
     */
    public ImageButton(Skin skin, String styleName) {
        super(skin.get(styleName, ImageButtonStyle.class));
        setSize(getPrefWidth(), getPrefHeight());
    }

    public ImageButtonStyle getStyle() {
        return (ImageButtonStyle) style;
    }

    @Override
    public float getPrefWidth() {
        Drawable image = ((ImageButtonStyle) style).imageUp;
        return minWidth(style.up, image == null ? 0 : image.getMinWidth());
    }

    @Override
    public float getPrefHeight() {
        Drawable image = ((ImageButtonStyle) style).imageUp;
        return minHeight(style.up, image == null ? 0 : image.getMinHeight());
    }
}
