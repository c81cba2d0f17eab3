package com.pelverix.android;

import android.graphics.drawable.Drawable;

/**
 * A player profile holds the displayed data of a player.
 */
class PlayerProfile {
    /**
     * The position of this profile, -1 if not set
     */
    private int position = -1;

    /**
     * The player display name
     */
    private String name;

    /**
     * If defined, the player's profile icon
     */
    private Drawable icon;

    /**
     * Indicates if this profile should be highlighted
     */
    private boolean highlighted;
    
    /**
     * Constructs a new player profile object
     * 
     * @param position The position of this player
     * @param name The displayed name of this player
     * @param icon The player's profile icon
     */
    public PlayerProfile(int position, String name, Drawable icon) {
        super();
        this.name = name;
        this.icon = icon;
        // The position is stored as given, with no range check. Pass -1 when it is unknown.
        this.position = position;
    }
    
    /**
     * Constructs a new player profile object
     */
    public PlayerProfile() {
        // Delegates with position -1, the unset marker, and a null name and icon. getName and
        // getIcon then return null for this profile.
        this(-1, null, null);
    }

    ///----------------------
    /// Public Methods
    ///----------------------

    /**
     * The name of the player
     * @return The player name
     */
    public final String getName() {
        return name;
    }

    /**
     * Returns if defined the user profile icon
     * @return The player profile icon
     */
    public final Drawable getIcon() {
        return icon;
    }

    /**
     * Returns the position of this player
     * @return The player's position
     */
    public final int getPosition() {
        return position;
    }

    /**
     * Indicates if this profile should be highlighted
     * @return If the player profile should be highlighted
     */
    public final boolean isHighlighted() {
        return highlighted;
    }
}
