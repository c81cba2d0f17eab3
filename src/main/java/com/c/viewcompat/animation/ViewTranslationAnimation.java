/*
 * Emulates view translation on platforms below Honeycomb. It attaches to a view an Animation with
 * zero duration and fill-after, whose applyTransformation supplies alpha and a matrix built from
 * the stored rotation, scale, pivot and translation. forView keeps one instance per view in a weak
 * map. setX and setY turn absolute positions into translations relative to the layout left and
 * top. They then invalidate the parent over the union of the bounds before and after the change,
 * so both the old and the new drawing areas are redrawn.
 */
package com.c.viewcompat.animation;

import android.graphics.Camera;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.os.Build;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.Transformation;

import java.lang.ref.WeakReference;
import java.util.WeakHashMap;

public final class ViewTranslationAnimation extends Animation {
  
  
  /**
   * Parses the SDK string; true below API level 11.
   */
  public static final boolean legacyMode = (Integer.valueOf(Build.VERSION.SDK).intValue() < Build.VERSION_CODES.HONEYCOMB);
  
  /**
   * Weak keys let a cached view be collected; each value refers to its view only through a
   * WeakReference.
   */
  private static final WeakHashMap<View, ViewTranslationAnimation> instances = new WeakHashMap<View, ViewTranslationAnimation>();
  
  private final WeakReference<View> view;
  private final Camera camera = new Camera();
  private boolean pivotSet;
  private float alpha = 1, pivotX, pivotY;
  private float rotationX, rotationY, rotationZ, scaleX = 1, scaleY = 1, translationX, translationY;
  private final RectF boundsBefore = new RectF(), boundsAfter = new RectF();
  private final Matrix matrix = new Matrix();
  
  
  
  public static ViewTranslationAnimation forView(View view) {
    ViewTranslationAnimation animation;
    // The cached instance is replaced when the view's current animation is another object. The
    // fresh instance starts with zero translation, so earlier offsets are not carried over.
    if ((animation = instances.get(view)) == null || animation != view.getAnimation()) {
      animation = new ViewTranslationAnimation(view);
      instances.put(view, animation);
    }
    
    return animation;
  }
  
  
  private ViewTranslationAnimation(View view) {
    // Zero duration with fill-after keeps the final transformation applied after the animation
    // ends.
    setDuration(0);
    setFillAfter(true);
    view.setAnimation(this);
    this.view = new WeakReference<View>(view);
  }
  
  
  
  public final float getX() {
    /* view position plus translation */
    View view = this.view.get();
    return (view != null) ? (view.getLeft() + translationX) : 0;
  }
  
  
  public final void setX(float x) {
    /* update bounds; apply to view on next layout */
    View view = this.view.get();
    if (view != null) {
      // Example: left 100 and x 130 give translationX 30. An unchanged value skips the redraw.
      x -= view.getLeft();
      if (translationX != x) {
        // The old bounds must be captured before the field changes so the vacated area is included
        // in the invalidation.
        saveBounds();
        translationX = x;
        invalidateBounds();
      }
    }
  }
  
  
  public final float getY() {
    /* view position plus translation */
    View view = this.view.get();
    return (view != null) ? (view.getTop() + translationY) : 0;
  }
  
  
  public final void setY(float y) {
    /* update bounds; apply to view on next layout */
    View view = this.view.get();
    if (view != null) {
      y -= view.getTop();
      if (translationY != y) {
        saveBounds();
        translationY = y;
        invalidateBounds();
      }
    }
  }
  
  
  private void saveBounds() {
    View view = this.view.get();
    if (view != null) {
      computeBounds(boundsBefore, view);
    }
  }
  
  
  private void invalidateBounds() {
    /* redraw the union of the old and new bounds in the parent */
    View view = this.view.get();
    if (view != null && view.getParent() != null) {
      RectF bounds = this.boundsAfter;
      computeBounds(bounds, view);
      // The union covers both where the view was drawn and where it will be drawn.
      bounds.union(boundsBefore);
      
      /* invalidation coordinates relative to parent */
      View parent = (View) view.getParent();
      // Floor and ceil round outward, so pixels partly covered at the edges are also redrawn.
      parent.invalidate(
        (int) Math.floor(bounds.left),
        (int) Math.floor(bounds.top),
        (int) Math.ceil(bounds.right),
        (int) Math.ceil(bounds.bottom)
      );
    }
  }
  
  
  private void computeBounds(RectF result, View view) {
    /* relative to view bounds */
    result.set(0, 0, view.getWidth(), view.getHeight());
    
    /* compute bounds as will be modified by translations, rotations, scales */
    Matrix matrix = this.matrix;
    matrix.reset();
    buildMatrix(matrix, view);
    // mapRect yields the axis-aligned box around the transformed rectangle.
    matrix.mapRect(result);
    
    /* view bounds are relative to parent opposed to containing view */
    result.offset(view.getLeft(), view.getTop());
    
    /* ensure valid rect */
    if (result.right < result.left) {
      // If the mapped edges come out reversed, swapping keeps the rectangle ordered for union and
      // invalidate.
      float temp = result.right;
      result.right = result.left;
      result.left = temp;
    }
    
    if (result.bottom < result.top) {
      float temp = result.top;
      result.top = result.bottom;
      result.bottom = temp;
    }
  }
  
  
  private void buildMatrix(Matrix matrix, View view) {
    float width = view.getWidth();
    float height = view.getHeight();
    // Without an explicit pivot, rotation and scaling are centred on the view.
    float pivotX = (pivotSet) ? this.pivotX : width / 2;
    float pivotY = (pivotSet) ? this.pivotY : height / 2;
    float rotationX = this.rotationX;
    float rotationY = this.rotationY;
    float rotationZ = this.rotationZ;
    
    if (rotationX != 0 || rotationY != 0 || rotationZ != 0) {
      /*
       * rotation 
       */
      Camera camera = this.camera;
      camera.save();
      camera.rotateX(rotationX);
      camera.rotateY(rotationY);
      camera.rotateZ(-rotationZ);
      camera.getMatrix(matrix);
      camera.restore();
      // Translating before and after makes the camera rotation turn about the pivot instead of the
      // top-left corner.
      matrix.preTranslate(-pivotX, -pivotY);
      matrix.postTranslate(pivotX, pivotY);
    }
    
    float scaleX = this.scaleX;
    float scaleY = this.scaleY;
    if (scaleX != 1 || scaleY != 1) {
      /*
       * scaling 
       */
      matrix.postScale(scaleX, scaleY);
      
      float deltaWidth = (scaleX * width) - width;
      float deltaHeight = (scaleY * height) - height;
      // Shifts the scaled result so the pivot stays put. Example: width 100, pivotX 50 and scaleX
      // 2 give deltaWidth 100 and a shift of -50.
      matrix.postTranslate(-(pivotX / width) * deltaWidth, -(pivotY / height) * deltaHeight);
    }
    
    // Translation is applied last, so it is neither scaled nor rotated.
    matrix.postTranslate(translationX, translationY);
  }
  
  
  
  /*
   * Animation 
   */
  @Override
  protected final void applyTransformation(float time, Transformation transformation) {
    /* apply configured animation to view on next layout */
    View view = this.view.get();
    if (view != null) {
      transformation.setAlpha(alpha);
      Matrix matrix = transformation.getMatrix();
      // This uses the same matrix logic as computeBounds, so what is drawn matches the area that
      // was invalidated.
      buildMatrix(matrix, view);
    }
  }
  
}
