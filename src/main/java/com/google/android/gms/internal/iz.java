/*
 * Declares a Binder interface in which each method is a call into another process and throws
 * RemoteException when that call fails, for example because the remote process has died. Most
 * methods take an iw and return void, so any reply to them can only arrive through the iw passed
 * in. The rest return a value directly: an int, String, boolean, Bundle, Uri, ParcelFileDescriptor
 * or DataHolder. Many methods share the same parameter list and differ only in name, so the name
 * alone decides which remote operation runs.
 */
package com.google.android.gms.internal;

import android.net.Uri;
import android.os.Bundle;
import android.os.IBinder;
import android.os.IInterface;
import android.os.ParcelFileDescriptor;
import android.os.RemoteException;

/**
 * Extending IInterface means an implementation exposes asBinder(), which lets the object be passed
 * to or received from another process; a synchronous Binder call blocks the calling thread until
 * the remote side answers.
 */
public abstract interface iz extends IInterface
{
  /**
   * This is one of only two methods that take an iw and still return a result directly, here an
   * int; j(iw, String) is the other one.
   */
  public abstract int a(iw callbacks, byte[] payload, String text, String text2)
    throws RemoteException;

  /**
   * Takes a byte array, a String and an array of id Strings with no iw, and returns an int
   * synchronously.
   */
  public abstract int a(byte[] payload, String text, String[] ids)
    throws RemoteException;

  /**
   * The returned ParcelFileDescriptor is an open descriptor that the caller owns and must close to
   * release the underlying file handle.
   */
  public abstract ParcelFileDescriptor a(Uri uri)
    throws RemoteException;

  public abstract String a()
    throws RemoteException;

  public abstract String a(String text)
    throws RemoteException;

  /**
   * a(int), a(long) and a(boolean) overload one name on a single primitive, and Java picks the
   * overload by the argument's static type: 5 selects a(int), while 5L selects a(long).
   */
  public abstract void a(int value)
    throws RemoteException;

  public abstract void a(long number)
    throws RemoteException;

  /**
   * The remote side receives a live reference to this binder rather than a copy, together with the
   * Bundle's contents.
   */
  public abstract void a(IBinder binder, Bundle extras)
    throws RemoteException;

  public abstract void a(iw callbacks)
    throws RemoteException;

  public abstract void a(iw callbacks, int value, int value2, boolean flag, boolean flag2)
    throws RemoteException;

  public abstract void a(iw callbacks, int value, boolean flag, boolean flag2)
    throws RemoteException;

  public abstract void a(iw callbacks, long number)
    throws RemoteException;

  public abstract void a(iw callbacks, Bundle extras, int value, int value2)
    throws RemoteException;

  public abstract void a(iw callbacks, IBinder binder, int value, String[] ids, Bundle extras, boolean flag, long number)
    throws RemoteException;

  public abstract void a(iw callbacks, IBinder binder, String text, boolean flag, long number)
    throws RemoteException;

  /**
   * Every method name from a to m has an (iw, String) form, and j's form returns an int; these are
   * different remote calls, so renaming a call site switches the operation without any compile
   * error.
   */
  public abstract void a(iw callbacks, String text)
    throws RemoteException;

  /**
   * Runs of same-typed parameters, such as the three ints here, let swapped arguments compile
   * silently, so each position must match what the implementation expects.
   */
  public abstract void a(iw callbacks, String text, int value, int value2, int value3, boolean flag)
    throws RemoteException;

  public abstract void a(iw callbacks, String text, int value, IBinder binder, Bundle extras)
    throws RemoteException;

  public abstract void a(iw callbacks, String text, int value, boolean flag, boolean flag2)
    throws RemoteException;

  /**
   * With four booleans in a row, a call such as (cb, s, 1, true, false, false, false) is valid
   * Java in any order, so only the position tells the flags apart.
   */
  public abstract void a(iw callbacks, String text, int value, boolean flag, boolean flag2, boolean flag3, boolean flag4)
    throws RemoteException;

  public abstract void a(iw callbacks, String text, long number)
    throws RemoteException;

  public abstract void a(iw callbacks, String text, long number, String text2)
    throws RemoteException;

  public abstract void a(iw callbacks, String text, IBinder binder, Bundle extras)
    throws RemoteException;

  /**
   * The (iw, String, String) parameter list also exists as b and c, so only the method name
   * separates the three calls.
   */
  public abstract void a(iw callbacks, String text, String text2)
    throws RemoteException;

  public abstract void a(iw callbacks, String text, String text2, int value, int value2, int value3, boolean flag)
    throws RemoteException;

  public abstract void a(iw callbacks, String text, String text2, boolean flag)
    throws RemoteException;

  public abstract void a(iw callbacks, String text, boolean flag)
    throws RemoteException;

  /**
   * The whole long array is marshalled on each call, so its length adds directly to the
   * transaction size.
   */
  public abstract void a(iw callbacks, String text, boolean flag, long[] numbers)
    throws RemoteException;

  public abstract void a(iw callbacks, boolean flag)
    throws RemoteException;

  public abstract void a(String text, int value)
    throws RemoteException;

  public abstract void a(String text, String text2)
    throws RemoteException;

  public abstract void a(String text, String text2, int value)
    throws RemoteException;

  public abstract void a(boolean flag)
    throws RemoteException;

  public abstract Bundle b()
    throws RemoteException;

  public abstract String b(String text)
    throws RemoteException;

  public abstract void b(long number)
    throws RemoteException;

  public abstract void b(iw callbacks)
    throws RemoteException;

  public abstract void b(iw callbacks, int value, boolean flag, boolean flag2)
    throws RemoteException;

  public abstract void b(iw callbacks, String text)
    throws RemoteException;

  public abstract void b(iw callbacks, String text, int value, int value2, int value3, boolean flag)
    throws RemoteException;

  public abstract void b(iw callbacks, String text, int value, IBinder binder, Bundle extras)
    throws RemoteException;

  public abstract void b(iw callbacks, String text, int value, boolean flag, boolean flag2)
    throws RemoteException;

  public abstract void b(iw callbacks, String text, IBinder binder, Bundle extras)
    throws RemoteException;

  public abstract void b(iw callbacks, String text, String text2)
    throws RemoteException;

  public abstract void b(iw callbacks, String text, String text2, int value, int value2, int value3, boolean flag)
    throws RemoteException;

  public abstract void b(iw callbacks, String text, String text2, boolean flag)
    throws RemoteException;

  public abstract void b(iw callbacks, String text, boolean flag)
    throws RemoteException;

  public abstract void b(iw callbacks, boolean flag)
    throws RemoteException;

  public abstract void b(String text, int value)
    throws RemoteException;

  public abstract void c()
    throws RemoteException;

  public abstract void c(iw callbacks)
    throws RemoteException;

  public abstract void c(iw callbacks, int value, boolean flag, boolean flag2)
    throws RemoteException;

  public abstract void c(iw callbacks, String text)
    throws RemoteException;

  public abstract void c(iw callbacks, String text, String text2)
    throws RemoteException;

  public abstract void c(iw callbacks, String text, boolean flag)
    throws RemoteException;

  public abstract void c(iw callbacks, boolean flag)
    throws RemoteException;

  public abstract void c(String text)
    throws RemoteException;

  public abstract void c(String text, int value)
    throws RemoteException;

  public abstract int d(String text)
    throws RemoteException;

  public abstract String d()
    throws RemoteException;

  public abstract void d(iw callbacks)
    throws RemoteException;

  public abstract void d(iw callbacks, int value, boolean flag, boolean flag2)
    throws RemoteException;

  public abstract void d(iw callbacks, String text)
    throws RemoteException;

  public abstract void d(iw callbacks, String text, boolean flag)
    throws RemoteException;

  public abstract Uri e(String text)
    throws RemoteException;

  public abstract String e()
    throws RemoteException;

  public abstract void e(iw callbacks)
    throws RemoteException;

  public abstract void e(iw callbacks, int value, boolean flag, boolean flag2)
    throws RemoteException;

  public abstract void e(iw callbacks, String text)
    throws RemoteException;

  /**
   * f() and h() both return a DataHolder directly; DataHolder has a close() that whoever ends up
   * with the object is expected to call once finished.
   */
  public abstract com.google.android.gms.common.data.DataHolder f()
    throws RemoteException;

  public abstract void f(iw callbacks)
    throws RemoteException;

  public abstract void f(iw callbacks, String text)
    throws RemoteException;

  public abstract void g(iw callbacks)
    throws RemoteException;

  public abstract void g(iw callbacks, String text)
    throws RemoteException;

  public abstract boolean g()
    throws RemoteException;

  public abstract com.google.android.gms.common.data.DataHolder h()
    throws RemoteException;

  public abstract void h(iw callbacks)
    throws RemoteException;

  public abstract void h(iw callbacks, String text)
    throws RemoteException;

  public abstract void i(iw callbacks)
    throws RemoteException;

  public abstract void i(iw callbacks, String text)
    throws RemoteException;

  /**
   * This int is returned synchronously even though an iw is passed as well.
   */
  public abstract int j(iw callbacks, String text)
    throws RemoteException;

  public abstract void k(iw callbacks, String text)
    throws RemoteException;

  public abstract void l(iw callbacks, String text)
    throws RemoteException;

  public abstract void m(iw callbacks, String text)
    throws RemoteException;
}
