package com.telritec.wordslide_battle;

import java.util.Random;

/**
 * Moves one letter sprite in a straight line over a time window, optionally spinning; instances
 * are reused through configure.
 */
public class LetterAnimation {
    double time;
    int startX, startY;
    float xStep, yStep;
    int endX, endY;
    float startTime, endTime;
    boolean spinning;
    float spinSpeed;

    Random random = new Random();
    private com.badlogic.gdx.graphics.g2d.Sprite sprite;

    /**
     * Configure a new animation.  This method call reconfigures the object for reuse.
     * @param ch - letter character to render
     * @param start - start time
     * @param fromX - start x position
     * @param fromY - start y position
     * @param end - finish time
     * @param toX - end x position
     * @param toY - end y position
     * @param isSpinning - true if sprite should spin while moving
     */
    public void configure(char ch, float start, int fromX, int fromY, float end, int toX, int toY, boolean isSpinning) {
        startTime = start;
        startX = fromX;
        startY = fromY;
        endTime = end;
        endX = toX;
        endY = toY;
        spinning = isSpinning;
        if (isSpinning) {
            // Longer animations spin faster. Example: end 0.5 gives scale 2, so spinSpeed = 2 *
            // 720 / 0.5 = 2880 degrees per time unit, with the sign chosen at random.
            int speedScale = 1;
            if (end > 0.6) {
                speedScale = 3;
            } else if (end > 0.3) {
                speedScale = 2;
            }
            int direction = random.nextFloat() > 0.5 ? 1 : -1;
            float spinInDegrees = direction * 2 * 360;
            spinSpeed = speedScale * spinInDegrees / end;
        }
        // start and end must differ, or the steps become infinite. Example: start 0, end 0.5, x
        // from 100 to 300 gives xStep 400 per time unit.
        float interval = 1.0f / (end - start);
        xStep = interval * (toX - fromX);
        yStep = interval * (toY - fromY);
        sprite = GameAssets.getLetterRegion(ch);
    }

    /**
     * Draw letter based on current time value.  Outside of animation period the letter is
     * drawn at either the start or end location.
     * @param batch - drawing batch
     * @param stateTime - current time value
     */
    public void draw(com.badlogic.gdx.graphics.g2d.SpriteBatch batch, double stateTime) {
        if (spinning && stateTime <= endTime) {
            // The angle is speed * t * (1 - t / (2 * end)), which slows to a stop at endTime. The
            // total is speedScale full turns, because spinSpeed * end / 2 = speedScale * 360. It
            // is measured from time zero, not from startTime.
            double oneMinusHalf = 1.0 - stateTime / (2 * endTime);
            float deg = spinSpeed * (float)(oneMinusHalf * stateTime);
            sprite.setRotation(deg);
        }
        if (stateTime < startTime) {
            sprite.setPosition(startX, startY);
            sprite.draw(batch);
        } else if (stateTime > endTime) {
            sprite.setPosition(endX, endY);
            sprite.draw(batch);
        } else {
            double elapsed = stateTime - startTime;
            float x = (float)(startX + xStep * elapsed);
            float y = (float)(startY + yStep * elapsed);
            sprite.setPosition(x, y);
            sprite.draw(batch);
        }
        // Remembers the last time drawn.
        time = stateTime;
    }
}
