/*
 * Holds a popup action entry that adds a subtitle and a detail string to the name and icon kept by
 * PlayerProfile; it always passes 5 as the first superclass argument.
 */
package com.pelverix.android;

import android.graphics.drawable.Drawable;

final class LabeledActionItem extends PlayerProfile {

    /**
     * The action subtitle
     */
    public final String subtitle;

    /**
     * The action detail
     */
    public final String detail;

    public LabeledActionItem(String name, Drawable icon, String subtext, String detail) {
        super(5, name, icon);
        this.subtitle = subtext;
        this.detail = detail;
    }
}
