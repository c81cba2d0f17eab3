/*
 * Keeps the live floating items in creation order. Each update draws and advances every item, then
 * returns expired ones from the front of the list to a pool. showScore and showSprite take a
 * pooled item, set it up and append it.
 */
package com.telritec.wordslide_battle;

import com.badlogic.gdx.graphics.g2d.BitmapFont;

import java.util.LinkedList;

public class FloatingTextManager {
    BitmapFont font;
    com.badlogic.gdx.graphics.g2d.SpriteBatch batch;
    /**
     * New items are always appended, and all share one fixed lifetime, so the oldest items expire
     * first.
     */
    LinkedList<FloatingText> items = new LinkedList<FloatingText>();
    com.badlogic.gdx.utils.Pool<FloatingText> pool;
    com.badlogic.gdx.utils.StringBuilder builder = new com.badlogic.gdx.utils.StringBuilder();

    public FloatingTextManager(com.badlogic.gdx.graphics.g2d.SpriteBatch batcher, BitmapFont f) {
        batch = batcher;
        font = f;
        pool = new FloatingTextPool(this);
    }

    void update(float delta) {

        // check each draw item
        // update its state and position
        int len = items.size();
        for (int i = 0; i < len; i++) {
            items.get(i).update(delta);
        }

        // scan collection from beginning,
        // remove any expired items
        FloatingText next = items.peek();
        // Removal stops at the first live item, so an expired item behind it waits until a later
        // update.
        while (next != null && next.isFinished()) {
            FloatingText ftc = items.removeFirst();
            pool.free(ftc);
            next = items.peek();
        }
    }

    void showScore(int score, int x, int y) {

        FloatingText ft = pool.obtain();
        // One builder is reused for every score, so score 25 produces the text "+25".
        builder.setLength(0);
        builder.append("+").append(score);
        ft.setText(builder.toString(), x, y, 37.0f, 75.0f);
        items.add(ft);
    }

    void showSprite(com.badlogic.gdx.graphics.g2d.Sprite sprite, int x, int y) {

        FloatingText ft = pool.obtain();
        // The sprite drifts back toward 200 on each axis: x 100 gives vx +25, while x 300 gives vx
        // -25.
        float vx = x < 200 ? 25.0f : -25.0f;
        float vy = y < 200 ? 50.0f : -50.0f;
        ft.setSprite(sprite, x, y, vx, vy);
        items.add(ft);
    }

}
