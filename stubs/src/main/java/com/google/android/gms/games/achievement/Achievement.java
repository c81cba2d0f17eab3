// Stand-in for Google Play games: an achievement as the service holds it for the signed-in player.
package com.google.android.gms.games.achievement;

public final class Achievement {
    /** The state of an unlocked achievement; any other state means not unlocked yet. */
    public static final int STATE_UNLOCKED = 0;
    public static final int STATE_REVEALED = 1;

    private final String id;
    private final String name;
    private final int state;
    private final int currentSteps;

    public Achievement(String id, String name, int state, int currentSteps) {
        this.id = id;
        this.name = name;
        this.state = state;
        this.currentSteps = currentSteps;
    }

    /** The achievement id. */
    public String getAchievementId() {
        return id;
    }

    /** The name. */
    public String getName() {
        return name;
    }

    /** The state: STATE_UNLOCKED or STATE_REVEALED. */
    public int getState() {
        return state;
    }

    /** The steps the service counted (incremental achievements). */
    public int getCurrentSteps() {
        return currentSteps;
    }
}
