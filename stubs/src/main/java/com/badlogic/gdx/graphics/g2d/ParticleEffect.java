// Stand-in for libGDX (com.badlogic.gdx.graphics.g2d.ParticleEffect): a particle effect; it simulates and draws nothing.
package com.badlogic.gdx.graphics.g2d;

import com.badlogic.gdx.files.FileHandle;

public class ParticleEffect {
    float x, y;

    public void load(FileHandle effectFile, TextureAtlas atlas) {
    }

    public void setPosition(float x, float y) {
        this.x = x;
        this.y = y;
    }

    public void start() {
    }

    public void draw(SpriteBatch batch, float delta) {
    }
}
