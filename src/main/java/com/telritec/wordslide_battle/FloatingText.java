/*
 * Each instance moves one text or one sprite in a straight line and fades it out over three time
 * units. It draws itself on every update, using the manager's shared batch and font. setText and
 * setSprite reset a pooled instance for reuse. isFinished tells the manager when to return it to
 * the pool.
 */
package com.telritec.wordslide_battle;

public class FloatingText {
    private com.badlogic.gdx.graphics.g2d.Sprite sprite;
    private String text;
    private float x, y;
    private float velocityX, velocityY;
    /**
     * The lifetime is in the same units as the delta passed to update, which scales the velocities
     * too.
     */
    private final double duration = 3.0;
    private double elapsed;
    final FloatingTextManager manager;

    public FloatingText(FloatingTextManager manager) {
        super();
        this.manager = manager;
        elapsed = 0;
    }

    public void update(double delta) {
        elapsed += delta;
        if (elapsed < duration) {
            x += velocityX * delta;
            y += velocityY * delta;

            // Opacity falls linearly from 1 to 0, so elapsed 1.5 gives alpha 0.5.
            float alpha = 1 - (float) (elapsed / duration);

            if (sprite == null) {
                // Each item opens and closes the batch itself, so update must not be called while
                // that batch is already between begin and end.
                manager.batch.begin();
                manager.batch.enableBlending();

                manager.font.setColor(1, 1, 1, alpha);
                manager.font.draw(manager.batch, text, x, y);

                // The font and batch are shared with other items, so the colour and blending are
                // put back after drawing.
                manager.font.setColor(1, 1, 1, 1);
                manager.batch.disableBlending();
                manager.batch.end();
            }
            else {
                manager.batch.begin();
                manager.batch.enableBlending();

                sprite.setColor(1,1,1, alpha);
                sprite.setPosition(x, y);
                sprite.draw(manager.batch);

                sprite.setColor(1,1,1, 1);
                manager.batch.disableBlending();
                manager.batch.end();
            }
        }
    }

    public void setSprite(com.badlogic.gdx.graphics.g2d.Sprite sprite, float x, float y, float velocityX, float velocityY) {
        this.sprite = sprite;
        this.text = null;
        this.x = x;
        this.y = y;
        this.velocityX = velocityX;
        this.velocityY = velocityY;
        this.elapsed = 0;
    }

    public void setText(String text, float x, float y, float velocityX, float velocityY) {
        this.sprite = null;
        this.text = text;
        this.x = x;
        this.y = y;
        this.velocityX = velocityX;
        this.velocityY = velocityY;
        this.elapsed = 0;
    }

    public boolean isFinished() {
        // When elapsed is exactly 3.0, update no longer draws the item but it does not yet count
        // as finished.
        return elapsed > duration;
    }
}
