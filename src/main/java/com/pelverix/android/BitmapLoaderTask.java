package com.pelverix.android;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;

/**
 * A generic task for loading a bitmap.  Runs the BitmapLoader function on a thread
 * and then calls the UI thread with the returned bitmap.
 */
final class BitmapLoaderTask implements Runnable
{
  public static abstract class BitmapTaskBase
  {
  }
  
  /**
   * The implementation of the bitmap loading - invoked when the task is executed.
   */
  final private BitmapLoader       loader;
  /**
   * Read only after the loader returns. Cancelling never interrupts a load in progress; it only
   * stops the result from being delivered.
   */
  private volatile boolean cancelled = false;
  
  /**
   * Receives the loaded bitmap on the handler's thread.
   */
  public static class CompletionHandler extends Handler
  {
    /**
     * Does nothing by default. Override it to receive the bitmap, which is null whenever the
     * loader returned null.
     */
    public void onComplete(final Bitmap bitmap) {}
    
    @Override
    public void handleMessage(final Message msg)
    {
      onComplete((Bitmap)msg.obj);
    }
  }

  /**
   * The completion handler to be invoked on the UI thread.
   */
  private CompletionHandler handler;
  
  private Context context;
  
  /**
   * @param loader The loader implementation.
   */
  public BitmapLoaderTask(final Context context, final BitmapLoader loader)
  {
    this.loader = loader;
    this.context = context;
  }
  
  /**
   * Runs the implementation and then calls the completion handler on the UI thread.
   */
  @Override
  public final void run()
  {
    if (null != loader)
    {
      final Bitmap bitmap = loader.loadBitmap(context);
      // The context is dropped once loading finishes so the task stops holding it. A second run
      // would hand the loader a null context.
      context = null;
      if ((null != handler) && (!cancelled))
      {
        // The bitmap travels in msg.obj. handleMessage hands it to onComplete on the handler's
        // looper thread.
        handler.sendMessage(handler.obtainMessage(0, bitmap));
      }
    }
  }
  
  /**
   * Sets the completion handler to be run on the UI thread.
   */
  public final void setHandler(final CompletionHandler handler)
  {
    this.handler = handler;
  }
  
  /**
   * Cancels the task.
   */
  public final void cancel()
  {
    cancelled  = true;
  }
}
