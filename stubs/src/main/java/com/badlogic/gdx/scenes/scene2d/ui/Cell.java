// Stand-in for libGDX's table cell (com.badlogic.gdx.scenes.scene2d.ui.Cell): an actor's place in a Table, with its
// size and padding; every setter returns the cell.
package com.badlogic.gdx.scenes.scene2d.ui;

import com.badlogic.gdx.scenes.scene2d.Actor;

public class Cell {
    Actor actor;
    float width = -1, height = -1, padTop, padBottom, padRight, spaceBottom;
    int colspan = 1;

    Cell(Cell defaults) {
        if (defaults == null) return;
        padTop = defaults.padTop;
        padBottom = defaults.padBottom;
        padRight = defaults.padRight;
        spaceBottom = defaults.spaceBottom;
    }

    public Cell width(float width) {
        this.width = width;
        return this;
    }

    public Cell height(float height) {
        this.height = height;
        return this;
    }

    public Cell colspan(Integer colspan) {
        this.colspan = colspan;
        return this;
    }

    public Cell spaceBottom(float space) {
        spaceBottom = space;
        return this;
    }

    public Cell padTop(float pad) {
        padTop = pad;
        return this;
    }

    public Cell padBottom(float pad) {
        padBottom = pad;
        return this;
    }

    public Cell padRight(float pad) {
        padRight = pad;
        return this;
    }

    /**
     * Only the right padding is added, while libGDX's table layout also counts left padding and
     * spacing and applies min and max sizes.
     */
    float prefWidth() {
        return (width >= 0 ? width : actor.getPrefWidth()) + padRight;
    }

    float prefHeight() {
        return (height >= 0 ? height : actor.getPrefHeight()) + padTop + padBottom + spaceBottom;
    }
}
