/*
 * Creates new FloatingText items bound to the owning manager, so pooled items draw with its batch
 * and font.
 */
package com.telritec.wordslide_battle;

class FloatingTextPool extends com.badlogic.gdx.utils.Pool<FloatingText> {
        final FloatingTextManager owner;
        FloatingTextPool(FloatingTextManager manager) {
            owner = manager;
        }

        @Override
        public FloatingText newObject() {
            return new com.telritec.wordslide_battle.FloatingText(owner);
        }
    }
