// Stand-in for libGDX (com.badlogic.gdx.scenes.scene2d.Actor): a node of the scene graph with position (relative to
// its parent, y up), size, visibility, colour, actions run by act(delta) and event listeners; drawing does nothing.
package com.badlogic.gdx.scenes.scene2d;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.math.Vector2;

import java.util.ArrayList;

public class Actor {
    Group parent;
    public float x, y, width, height, scaleX = 1, scaleY = 1, rotation;
    public boolean visible = true;
    public final Color color = new Color(1, 1, 1, 1);
    final ArrayList<Action> actions = new ArrayList<>();
    final ArrayList<EventListener> listeners = new ArrayList<>();

    public void addAction(Action action) {
        action.setActor(this);
        actions.add(action);
    }

    public boolean addListener(EventListener listener) {
        if (listeners.contains(listener)) return false;
        listeners.add(listener);
        return true;
    }

    public void setPosition(float x, float y) {
        this.x = x;
        this.y = y;
    }

    public void setX(float x) {
        this.x = x;
    }

    public void setY(float y) {
        this.y = y;
    }

    public void setSize(float width, float height) {
        this.width = width;
        this.height = height;
    }

    /** width */
    public float getWidth() {
        return width;
    }

    /** height */
    public float getHeight() {
        return height;
    }

    public void setScale(float scale) {
        scaleX = scaleY = scale;
    }

    public void setRotation(float degrees) {
        rotation = degrees;
    }

    public void clearActions() {
        actions.clear();
    }

    public void setColor(float red, float green, float blue, float alpha) {
        color.r = red;
        color.g = green;
        color.b = blue;
        color.a = alpha;
    }

    public void setVisible(boolean visible) {
        this.visible = visible;
    }

    public boolean isVisible() {
        return visible;
    }

    /** preferred width, for layout */
    public float getPrefWidth() {
        return width;
    }

    public float getPrefHeight() {
        return height;
    }

    /** Runs the actions for delta seconds; finished ones are removed. */
    public void act(float delta) {
        for (Action action : new ArrayList<>(actions))
            if (actions.contains(action) && action.act(delta)) actions.remove(action);
    }

    /** Lays out this actor's contents for its current size. */
    public void validate() {
    }

    public void draw(SpriteBatch batch, float parentAlpha) {
    }

    /** The deepest actor at the point (this actor's coordinates), or null. */
    public Actor hit(float x, float y) {
        return x >= 0 && x < width && y >= 0 && y < height ? this : null;
    }

    public Group getParent() {
        return parent;
    }

    /** This actor's coordinates to the coordinates of the topmost group (the stage's). */
    public Vector2 localToStageCoordinates(Vector2 point) {
        for (Actor a = this; a != null; a = a.parent) {
            point.x += a.x;
            point.y += a.y;
        }
        return point;
    }
}
