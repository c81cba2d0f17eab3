// Stand-in for libGDX (com.badlogic.gdx.scenes.scene2d.Group): an actor holding child actors, drawn in order.
package com.badlogic.gdx.scenes.scene2d;

import com.badlogic.gdx.graphics.g2d.SpriteBatch;

import java.util.ArrayList;
import java.util.List;

public class Group extends Actor {
    final ArrayList<Actor> children = new ArrayList<>();

    public void addActor(Actor actor) {
        if (actor.parent != null) actor.parent.children.remove(actor);
        children.add(actor);
        actor.parent = this;
    }

    public List<Actor> getChildren() {
        return children;
    }

    @Override
    public void act(float delta) {
        super.act(delta);
        for (Actor child : new ArrayList<>(children)) child.act(delta);
    }

    @Override
    public void validate() {
        for (Actor child : new ArrayList<>(children)) child.validate();
    }

    @Override
    public void draw(SpriteBatch batch, float parentAlpha) {
        for (Actor child : new ArrayList<>(children)) if (child.visible) child.draw(batch, parentAlpha);
    }

    /** The topmost visible child under the point, else this group if it listens and the point is inside. */
    @Override
    public Actor hit(float x, float y) {
        for (int i = children.size() - 1; i >= 0; i--) {
            Actor child = children.get(i);
            if (!child.visible) continue;
            Actor hit = child.hit(x - child.x, y - child.y);
            if (hit != null) return hit;
        }
        return listeners.isEmpty() ? null : super.hit(x, y);
    }
}
