// Stand-in for libGDX (com.badlogic.gdx.scenes.scene2d.ui.Table): lays its cells out in rows and columns, each actor
// at its preferred (or the cell's) size, centred in its cell, the whole centred in the table's bounds.
package com.badlogic.gdx.scenes.scene2d.ui;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;

import java.util.ArrayList;

/**
 * Layout here has no expand or fill, and sizes are recomputed on every getPrefWidth, getPrefHeight
 * and validate call rather than kept until invalidated as in libGDX.
 */
public class Table extends Group {
    private final ArrayList<ArrayList<Cell>> rows = new ArrayList<>();
    private Cell rowDefaults;
    private boolean fillParent;
    private float[] columnWidths = new float[0], rowHeights = new float[0];

    public Table() {
        rows.add(new ArrayList<Cell>());
    }

    /**
     * The skin is dropped here; libGDX's Table keeps it for the widgets it builds.
     */
    public Table(Skin skin) {
        this();
    }

    public Cell add(Actor actor) {
        Cell cell = new Cell(rowDefaults);
        cell.actor = actor;
        rows.get(rows.size() - 1).add(cell);
        addActor(actor);
        return cell;
    }

    /** Ends the row; the returned cell holds the defaults of the next row's cells */
    public Cell row() {
        rows.add(new ArrayList<Cell>());
        rowDefaults = new Cell(null);
        return rowDefaults;
    }

    /** Sizes the table to its preferred size and lays it out */
    public void pack() {
        setSize(getPrefWidth(), getPrefHeight());
        validate();
    }

    public void setFillParent(boolean fill) {
        fillParent = fill;
    }

    private void computeSizes() {
        int columns = 0;
        for (ArrayList<Cell> row : rows) {
            int n = 0;
            for (Cell cell : row) n += cell.colspan;
            columns = Math.max(columns, n);
        }
        columnWidths = new float[columns];
        rowHeights = new float[rows.size()];
        for (int pass = 0; pass < 2; pass++) {
            for (int r = 0; r < rows.size(); r++) {
                int c = 0;
                for (Cell cell : rows.get(r)) {
                    if (pass == 0 && cell.colspan == 1) columnWidths[c] = Math.max(columnWidths[c], cell.prefWidth());
                    if (pass == 1 && cell.colspan > 1) {
                        float spanned = 0;
                        for (int i = c; i < c + cell.colspan; i++) spanned += columnWidths[i];
                        float extra = (cell.prefWidth() - spanned) / cell.colspan;
                        if (extra > 0) for (int i = c; i < c + cell.colspan; i++) columnWidths[i] += extra;
                    }
                    rowHeights[r] = Math.max(rowHeights[r], cell.prefHeight());
                    c += cell.colspan;
                }
            }
        }
    }

    private static float sum(float[] values, int from, int to) {
        float total = 0;
        for (int i = from; i < to; i++) total += values[i];
        return total;
    }

    @Override
    public float getPrefWidth() {
        computeSizes();
        return sum(columnWidths, 0, columnWidths.length);
    }

    @Override
    public float getPrefHeight() {
        computeSizes();
        return sum(rowHeights, 0, rowHeights.length);
    }

    @Override
    public void validate() {
        if (fillParent && getParent() != null) setSize(getParent().getWidth(), getParent().getHeight());
        computeSizes();
        float left = (getWidth() - sum(columnWidths, 0, columnWidths.length)) / 2;
        float top = (getHeight() + sum(rowHeights, 0, rowHeights.length)) / 2;
        for (int r = 0; r < rows.size(); r++) {
            int c = 0;
            for (Cell cell : rows.get(r)) {
                float cellX = left + sum(columnWidths, 0, c), cellWidth = sum(columnWidths, c, c + cell.colspan) - cell.padRight;
                float cellHeight = rowHeights[r] - cell.padTop - cell.padBottom - cell.spaceBottom;
                Actor actor = cell.actor;
                float width = cell.width >= 0 ? cell.width : Math.min(actor.getPrefWidth(), cellWidth);
                // Height takes the preferred height even when it is taller than the row, where
                // libGDX caps it as it does the width.
                float height = cell.height >= 0 ? cell.height : actor.getPrefHeight();
                actor.setSize(width, height);
                actor.setPosition(cellX + (cellWidth - width) / 2, top - cell.padTop - (cellHeight - height) / 2 - height);
                c += cell.colspan;
            }
            top -= rowHeights[r];
        }
        super.validate();
    }
}
