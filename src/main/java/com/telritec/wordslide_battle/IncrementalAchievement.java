/*
 * Counted achievements; AchievementManager gives each one a target count and a display name.
 */
package com.telritec.wordslide_battle;

public enum IncrementalAchievement{
    JOURNEYMAN,
    GLADIATOR,
    VETERAN,

    WINNER,
    CONTENDER,
    CHAMPION,

    GREGARIOUS,
    SOCIAL_BUTTERFLY
}
