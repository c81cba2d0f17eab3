/*
 * Reads and writes a view's absolute X and Y. On platforms where
 * ViewTranslationAnimation.legacyMode is true, it sends these calls to that view's translation
 * animation; otherwise it uses the view's own properties.
 */
package com.c.viewcompat;

import android.view.View;

import com.c.viewcompat.animation.ViewTranslationAnimation;

public final class ViewPropertyCompat {
  
  
  public static float getX(View view) {
    // forView may attach a new animation to the view, so in legacy mode even a getter can change
    // the view's animation.
    if (ViewTranslationAnimation.legacyMode) {
      return ViewTranslationAnimation.forView(view).getX();
    } else {
      return view.getX();
    }
  }
  
  
  public static void setX(View view, float x) {
    if (ViewTranslationAnimation.legacyMode) {
      ViewTranslationAnimation.forView(view).setX(x);
    } else {
      view.setX(x);
    }
  }
  
  
  public static float getY(View view) {
    if (ViewTranslationAnimation.legacyMode) {
      return ViewTranslationAnimation.forView(view).getY();
    } else {
      return view.getY();
    }
  }
  
  
  public static void setY(View view, float y) {
    if (ViewTranslationAnimation.legacyMode) {
      ViewTranslationAnimation.forView(view).setY(y);
    } else {
      view.setY(y);
    }
  }
  
}
