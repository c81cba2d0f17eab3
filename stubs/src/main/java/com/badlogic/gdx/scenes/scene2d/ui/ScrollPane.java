// Stand-in for libGDX (com.badlogic.gdx.scenes.scene2d.ui.ScrollPane): shows its widget from the top, clipped to its
// bounds; it does not scroll.
package com.badlogic.gdx.scenes.scene2d.ui;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.utils.Drawable;

public class ScrollPane extends Group {
    public static class ScrollPaneStyle {
        /** background */
        public Drawable a;
    }

    private final Actor widget;

    public ScrollPane(Actor widget, ScrollPaneStyle style) {
        this.widget = widget;
        addActor(widget);
    }

    /** setScrollingDisabled(x, y) */
    public void a(boolean x, boolean y) {
    }

    /** setFadeScrollBars */
    public void c(boolean fade) {
    }

    @Override
    public float x() {
        return widget.x();
    }

    @Override
    public float getPrefHeight() {
        return widget.getPrefHeight();
    }

    @Override
    public void validate() {
        widget.c(Math.max(widget.x(), i()), widget.getPrefHeight());
        widget.a(0, j() - widget.j());
        super.validate();
    }

    @Override
    public Actor hit(float x, float y) {
        return x >= 0 && x < i() && y >= 0 && y < j() ? super.hit(x, y) : null;
    }
}
