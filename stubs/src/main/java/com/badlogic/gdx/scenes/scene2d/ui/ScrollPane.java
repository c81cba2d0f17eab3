// Stand-in for libGDX (com.badlogic.gdx.scenes.scene2d.ui.ScrollPane): shows its widget from the top, clipped to its
// bounds; it does not scroll.
package com.badlogic.gdx.scenes.scene2d.ui;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.utils.Drawable;

public class ScrollPane extends Group {
    public static class ScrollPaneStyle {
        public Drawable background;
    }

    private final Actor widget;

    public ScrollPane(Actor widget, ScrollPaneStyle style) {
        this.widget = widget;
        addActor(widget);
    }

    /**
     * Both flags are ignored, while in libGDX they turn off scrolling along the chosen axes.
     */
    public void setScrollingDisabled(boolean x, boolean y) {
    }

    public void setFadeScrollBars(boolean fade) {
    }

    @Override
    public float getPrefWidth() {
        return widget.getPrefWidth();
    }

    @Override
    public float getPrefHeight() {
        return widget.getPrefHeight();
    }

    @Override
    public void validate() {
        widget.setSize(Math.max(widget.getPrefWidth(), getWidth()), widget.getPrefHeight());
        widget.setPosition(0, getHeight() - widget.getHeight());
        super.validate();
    }

    @Override
    public Actor hit(float x, float y) {
        return x >= 0 && x < getWidth() && y >= 0 && y < getHeight() ? super.hit(x, y) : null;
    }
}
