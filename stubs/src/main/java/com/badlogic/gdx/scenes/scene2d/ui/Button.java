// Stand-in for libGDX (com.badlogic.gdx.scenes.scene2d.ui.Button): a widget drawn with an up and a down drawable.
package com.badlogic.gdx.scenes.scene2d.ui;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.utils.Drawable;

public class Button extends Actor {
    public static class ButtonStyle {
        /** up, down */
        public Drawable a, b;
    }

    final ButtonStyle style;

    Button(ButtonStyle style) {
        this.style = style;
    }

    float minWidth(Drawable drawable, float content) {
        return drawable == null ? content : Math.max(drawable.e(), content + drawable.a() + drawable.b());
    }

    float minHeight(Drawable drawable, float content) {
        return drawable == null ? content : Math.max(drawable.f(), content + drawable.c() + drawable.d());
    }
}
