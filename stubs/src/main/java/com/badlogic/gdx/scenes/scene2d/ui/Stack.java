// Stand-in for libGDX (com.badlogic.gdx.scenes.scene2d.ui.Stack): children on top of each other, each filling it.
package com.badlogic.gdx.scenes.scene2d.ui;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;

/**
 * Lays children out on every validate, not only after invalidation as libGDX does.
 */
public class Stack extends Group {
    public void add(Actor actor) {
        addActor(actor);
    }

    @Override
    public float getPrefWidth() {
        float width = 0;
        for (Actor child : getChildren()) width = Math.max(width, child.getPrefWidth());
        return width;
    }

    @Override
    public float getPrefHeight() {
        float height = 0;
        for (Actor child : getChildren()) height = Math.max(height, child.getPrefHeight());
        return height;
    }

    @Override
    public void validate() {
        for (Actor child : getChildren()) {
            child.setPosition(0, 0);
            child.setSize(getWidth(), getHeight());
        }
        super.validate();
    }
}
