package com.pelverix.android;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.PopupWindow;

/**
 * This class is used as the base class for all Nextpeer Popup windows, it handles the basic logic of preparing
 * the window for display.
 */
class BasePopupWindow {

  protected Context       context            = null;

  // The window to display
  protected PopupWindow   popupWindow        = null;

  // The information to display in the popup window.
  protected View          contentView        = null;

  // The background of the popup window
  protected Drawable      background         = null;

  // The window manager
  protected WindowManager windowManager      = null;

  public BasePopupWindow(Context context) {

    this.context = context;

    popupWindow = new PopupWindow(context);

    // Set a touch listener in order to handle 'dismiss' events that are done outside the popup-window boundaries
    popupWindow.setTouchInterceptor(new View.OnTouchListener() {
      // ACTION_OUTSIDE arrives because show() makes the window outside-touchable. Returning true
      // consumes the touch that dismissed the popup; all other events go on to the popup.
      @Override
      public boolean onTouch(View view, MotionEvent ev) {
        // Check if need to dismiss the popup
        if (ev.getAction() == MotionEvent.ACTION_OUTSIDE) {

          // Dismiss the popup window, as the user has clicked outside its boundaries
          popupWindow.dismiss();
          return true;
        }

        return false;
      }
    });

    this.windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
  }

  /**
   * Optional notification that a dismiss event was triggered.
   */
  protected void onDismiss() {}

  /**
   * Prepare the popup window for display.
   */
  protected final void show() {

    // setContentView must be called before show().
    if (contentView == null) {
      throw new IllegalStateException("setContentView was not called with a view to display.");
    }

    // If no background was set, use an empty background. If there was background set, use it
    if (background == null) {
      // An empty drawable is set when none is given. PopupWindow relies on a background drawable
      // to handle outside touches and the back key on older platform versions.
      popupWindow.setBackgroundDrawable(new BitmapDrawable(context.getResources()));
    } else {
      popupWindow.setBackgroundDrawable(background);
    }

    // The width and height should wrap the content inside the popup window.
    popupWindow.setWidth(WindowManager.LayoutParams.WRAP_CONTENT);
    popupWindow.setHeight(WindowManager.LayoutParams.WRAP_CONTENT);
    popupWindow.setTouchable(true);
    popupWindow.setFocusable(true);
    popupWindow.setOutsideTouchable(true);
    // Only configures the window. Displaying it is left to the caller through popupWindow.
    popupWindow.setContentView(contentView);

  }

  /**
   * Set the view to display in the popup window.
   * 
   * @param view The view to display.
   */
  public final void setContentView(View view) {
    contentView = view;
    popupWindow.setContentView(view);
  }

  /**
   * Dismiss the window.
   */
  public final void dismiss() {
    popupWindow.dismiss();
  }
}
