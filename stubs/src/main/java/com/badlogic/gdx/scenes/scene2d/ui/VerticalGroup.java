// Stand-in for libGDX (com.badlogic.gdx.scenes.scene2d.ui.VerticalGroup): children one under another, centred.
package com.badlogic.gdx.scenes.scene2d.ui;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;

public class VerticalGroup extends Group {
    private int alignment;

    /** setAlignment */
    public void a(int alignment) {
        this.alignment = alignment;
    }

    /** addActor */
    public void b(Actor actor) {
        addActor(actor);
    }

    @Override
    public float x() {
        float width = 0;
        for (Actor child : getChildren()) width = Math.max(width, child.x());
        return width;
    }

    @Override
    public float getPrefHeight() {
        float height = 0;
        for (Actor child : getChildren()) height += child.getPrefHeight();
        return height;
    }

    @Override
    public void validate() {
        float top = j();
        for (Actor child : getChildren()) {
            child.c(child.x(), child.getPrefHeight());
            top -= child.j();
            child.a((i() - child.i()) / 2, top);
        }
        super.validate();
    }
}
