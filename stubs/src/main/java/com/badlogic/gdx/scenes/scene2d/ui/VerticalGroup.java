// Stand-in for libGDX (com.badlogic.gdx.scenes.scene2d.ui.VerticalGroup): children one under another, centred.
package com.badlogic.gdx.scenes.scene2d.ui;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;

/**
 * The alignment is stored but never read: children stack from the top, centred across, whatever is
 * set.
 */
public class VerticalGroup extends Group {
    private int alignment;

    public void setAlignment(int alignment) {
        this.alignment = alignment;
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
        for (Actor child : getChildren()) height += child.getPrefHeight();
        return height;
    }

    @Override
    public void validate() {
        float top = getHeight();
        for (Actor child : getChildren()) {
            child.setSize(child.getPrefWidth(), child.getPrefHeight());
            top -= child.getHeight();
            child.setPosition((getWidth() - child.getWidth()) / 2, top);
        }
        super.validate();
    }
}
