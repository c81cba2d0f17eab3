// Stand-in for libGDX (com.badlogic.gdx.math.Interpolation): easing curves for actions.
package com.badlogic.gdx.math;

public abstract class Interpolation {
    /** ease out (power 5), and a sine ease in and out */
    public static final Interpolation pow5Out = new PowOut(5);
    public static final Interpolation sine = new Interpolation() {
        @Override
        public float apply(float a) {
            return (1 - (float) Math.cos(a * Math.PI)) / 2;
        }
    };

    /** a in 0..1 to progress in 0..1 */
    public abstract float apply(float a);

    public static class PowOut extends Interpolation {
        final int power;

        public PowOut(int power) {
            this.power = power;
        }

        @Override
        public float apply(float a) {
            return (float) Math.pow(a - 1, power) * (power % 2 == 0 ? -1 : 1) + 1;
        }
    }
}
