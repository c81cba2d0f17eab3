// Stand-in for libGDX (com.badlogic.gdx.scenes.scene2d.actions.Actions): makes the actions the game uses.
package com.badlogic.gdx.scenes.scene2d.actions;

import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.scenes.scene2d.Action;
import com.badlogic.gdx.scenes.scene2d.Actor;

public class Actions {
    /** An action spread over a duration; update gets the eased progress 0..1. */
    abstract static class TemporalAction extends Action {
        final float duration;
        final Interpolation interpolation;
        float time;
        boolean began;

        TemporalAction(float duration, Interpolation interpolation) {
            this.duration = duration;
            this.interpolation = interpolation;
        }

        @Override
        public boolean act(float delta) {
            if (!began) {
                began = true;
                begin();
            }
            // There is no completed flag, so a further call after the end updates again at
            // progress 1, while libGDX returns true without updating.
            time += delta;
            float percent = duration <= 0 || time >= duration ? 1 : time / duration;
            update(interpolation == null ? percent : interpolation.apply(percent));
            return time >= duration;
        }

        @Override
        public void restart() {
            time = 0;
            began = false;
        }

        void begin() {
        }

        abstract void update(float percent);
    }

    /** Runs its actions one after another, or the one action a number of times (-1: forever). */
    static class SequenceAction extends Action {
        final Action[] actions;
        final int count;
        int index, executed;

        SequenceAction(int count, Action... actions) {
            this.count = count;
            this.actions = actions;
        }

        @Override
        public void setActor(Actor actor) {
            super.setActor(actor);
            for (Action action : actions) action.setActor(actor);
        }

        @Override
        public boolean act(float delta) {
            if (executed == count) return true;
            if (actions[index].act(delta) && ++index == actions.length) {
                index = 0;
                if (++executed == count) return true;
                for (Action action : actions) action.restart();
            }
            return false;
        }

        @Override
        public void restart() {
            index = executed = 0;
            for (Action action : actions) action.restart();
        }
    }

    public static Action delay(float duration) {
        return delay(duration, null);
    }

    public static Action delay(float duration, Action then) {
        return new Action() {
            float time;

            @Override
            public void setActor(Actor actor) {
                super.setActor(actor);
                if (then != null) then.setActor(actor);
            }

            @Override
            public boolean act(float delta) {
                if (time < duration) {
                    time += delta;
                    if (time < duration) return false;
                    delta = time - duration;
                }
                return then == null || then.act(delta);
            }

            @Override
            public void restart() {
                time = 0;
                if (then != null) then.restart();
            }
        };
    }

    public static Action moveTo(float x, float y, float duration) {
        return moveTo(x, y, duration, null);
    }

    public static Action moveTo(final float x, final float y, float duration, Interpolation interpolation) {
        return new TemporalAction(duration, interpolation) {
            float startX, startY;

            void begin() {
                startX = actor.x;
                startY = actor.y;
            }

            void update(float percent) {
                actor.setPosition(startX + (x - startX) * percent, startY + (y - startY) * percent);
            }
        };
    }

    public static Action rotateBy(final float degrees, float duration) {
        return new TemporalAction(duration, null) {
            float start;

            void begin() {
                start = actor.rotation;
            }

            void update(float percent) {
                // This sets the rotation from the start value, so it overwrites rotations made
                // meanwhile, while libGDX's rotateBy adds per-frame increments that combine with
                // them.
                actor.setRotation(start + degrees * percent);
            }
        };
    }

    public static Action scaleTo(final float x, final float y, float duration) {
        return new TemporalAction(duration, null) {
            float startX, startY;

            void begin() {
                startX = actor.scaleX;
                startY = actor.scaleY;
            }

            void update(float percent) {
                actor.scaleX = startX + (x - startX) * percent;
                actor.scaleY = startY + (y - startY) * percent;
            }
        };
    }

    public static Action repeat(int count, Action action) {
        return new SequenceAction(count, action);
    }

    public static Action forever(Action action) {
        return new SequenceAction(-1, action);
    }

    public static Action sequence(Action... actions) {
        return new SequenceAction(1, actions);
    }

    public static Action run(final Runnable runnable) {
        return new TemporalAction(0, null) {
            void begin() {
                runnable.run();
            }

            void update(float percent) {
            }
        };
    }

    public static Action visible(final boolean visible) {
        return new TemporalAction(0, null) {
            void update(float percent) {
                actor.setVisible(visible);
            }
        };
    }
}
