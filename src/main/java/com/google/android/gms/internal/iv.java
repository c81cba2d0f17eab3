/*
 * Static logging helpers that forward each tag, message and optional Throwable to one shared gh
 * instance created with the name "Games".
 */
package com.google.android.gms.internal;

public final class iv
{
  /**
   * Created once when the class loads and shared by every call.
   */
  private static final gh a = new gh("Games");

  public static void a(String tag, String message)
  {
    a.a(tag, message);
  }

  public static void a(String tag, String message, Throwable throwable)
  {
    a.a(tag, message, throwable);
  }

  public static void b(String tag, String message)
  {
    a.b(tag, message);
  }

  public static void c(String tag, String message)
  {
    a.c(tag, message);
  }
}
