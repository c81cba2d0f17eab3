// Stand-in for libGDX (com.badlogic.gdx.scenes.scene2d.ui.Button): a widget drawn with an up and a down drawable.
package com.badlogic.gdx.scenes.scene2d.ui;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.utils.Drawable;

public class Button extends Actor {
    public static class ButtonStyle {
        public Drawable up, down;
    }

    final ButtonStyle style;

    /**
     * Package-private here and a plain actor, while libGDX's Button has a public constructor and
     * extends Table.
     */
    Button(ButtonStyle style) {
        this.style = style;
    }

    float minWidth(Drawable drawable, float content) {
        return drawable == null ? content : Math.max(drawable.getMinWidth(), content + drawable.getLeftWidth() + drawable.getRightWidth());
    }

    float minHeight(Drawable drawable, float content) {
        return drawable == null ? content : Math.max(drawable.getMinHeight(), content + drawable.getTopHeight() + drawable.getBottomHeight());
    }
}
