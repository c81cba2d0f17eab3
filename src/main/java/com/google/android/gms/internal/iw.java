/*
 * Declares the one-way callbacks a remote service calls to hand results back: status codes,
 * strings, data buffers, id arrays and real-time messages. Each method returns void, so the
 * service gets nothing back from the receiver. In this package, receivers such as id, if_, ij and
 * il override methods with the same signatures and queue a delivery object on their host instead
 * of calling the app listener inline.
 */
package com.google.android.gms.internal;

import android.os.IInterface;
import android.os.RemoteException;

import com.google.android.gms.games.multiplayer.realtime.RealTimeMessage;

/**
 * Callback interface carried over Binder and passed as the callbacks argument of iz calls. Every
 * method declares RemoteException because each call can cross into another process and fail there.
 */
public abstract interface iw extends IInterface
{
  /**
   * Carries no arguments, so the call itself is the whole signal, with no status code or data to
   * check.
   */
  public abstract void a()
    throws RemoteException;

  public abstract void a(int value)
    throws RemoteException;

  public abstract void a(int value, int value2, String text)
    throws RemoteException;

  public abstract void a(int value, String text)
    throws RemoteException;

  public abstract void a(int value, String text, boolean flag)
    throws RemoteException;

  /**
   * Overloads share names and differ only by parameter types, so changing a parameter type moves a
   * call to another overload instead of failing to compile.
   */
  public abstract void a(com.google.android.gms.common.data.DataHolder data)
    throws RemoteException;

  /**
   * Two separate buffers arrive in one call, so a receiver has two DataHolder objects to handle
   * rather than one.
   */
  public abstract void a(com.google.android.gms.common.data.DataHolder data, com.google.android.gms.common.data.DataHolder data2)
    throws RemoteException;

  /**
   * The id array travels with the data buffer. Overloads with and without it are separate
   * callbacks, and an implementation must handle each one it expects.
   */
  public abstract void a(com.google.android.gms.common.data.DataHolder data, String[] ids)
    throws RemoteException;

  /**
   * This callback carries one message object rather than a data buffer.
   */
  public abstract void a(RealTimeMessage message)
    throws RemoteException;

  /**
   * A lone string with no status code, so the receiver gets no separate success or failure value
   * from this call.
   */
  public abstract void a(String text)
    throws RemoteException;

  public abstract void b(int value)
    throws RemoteException;

  /**
   * id overrides a method with this signature by wrapping the int and string unchanged in an ie,
   * which later passes them to onAchievementUpdated as status code and value.
   */
  public abstract void b(int value, String text)
    throws RemoteException;

  public abstract void b(com.google.android.gms.common.data.DataHolder data)
    throws RemoteException;

  public abstract void b(com.google.android.gms.common.data.DataHolder data, String[] ids)
    throws RemoteException;

  public abstract void b(String text)
    throws RemoteException;

  public abstract void c(int value)
    throws RemoteException;

  public abstract void c(int value, String text)
    throws RemoteException;

  public abstract void c(com.google.android.gms.common.data.DataHolder data)
    throws RemoteException;

  public abstract void c(com.google.android.gms.common.data.DataHolder data, String[] ids)
    throws RemoteException;

  public abstract void d(int value)
    throws RemoteException;

  public abstract void d(com.google.android.gms.common.data.DataHolder data)
    throws RemoteException;

  public abstract void d(com.google.android.gms.common.data.DataHolder data, String[] ids)
    throws RemoteException;

  public abstract void e(com.google.android.gms.common.data.DataHolder data)
    throws RemoteException;

  public abstract void e(com.google.android.gms.common.data.DataHolder data, String[] ids)
    throws RemoteException;

  public abstract void f(com.google.android.gms.common.data.DataHolder data)
    throws RemoteException;

  public abstract void f(com.google.android.gms.common.data.DataHolder data, String[] ids)
    throws RemoteException;

  public abstract void g(com.google.android.gms.common.data.DataHolder data)
    throws RemoteException;

  public abstract void h(com.google.android.gms.common.data.DataHolder data)
    throws RemoteException;

  /**
   * il overrides a method with this signature by queuing the buffer, unread, in an im; on delivery
   * im reads the status code from it and wraps it as an InvitationBuffer.
   */
  public abstract void i(com.google.android.gms.common.data.DataHolder data)
    throws RemoteException;

  /**
   * ij overrides a method with this signature by reading at most the first invitation, freezing it
   * and closing the buffer; an empty buffer queues nothing.
   */
  public abstract void j(com.google.android.gms.common.data.DataHolder data)
    throws RemoteException;

  public abstract void k(com.google.android.gms.common.data.DataHolder data)
    throws RemoteException;

  public abstract void l(com.google.android.gms.common.data.DataHolder data)
    throws RemoteException;

  public abstract void m(com.google.android.gms.common.data.DataHolder data)
    throws RemoteException;

  public abstract void n(com.google.android.gms.common.data.DataHolder data)
    throws RemoteException;

  public abstract void o(com.google.android.gms.common.data.DataHolder data)
    throws RemoteException;

  public abstract void p(com.google.android.gms.common.data.DataHolder data)
    throws RemoteException;

  public abstract void q(com.google.android.gms.common.data.DataHolder data)
    throws RemoteException;

  public abstract void r(com.google.android.gms.common.data.DataHolder data)
    throws RemoteException;

  public abstract void s(com.google.android.gms.common.data.DataHolder data)
    throws RemoteException;

  public abstract void t(com.google.android.gms.common.data.DataHolder data)
    throws RemoteException;

  public abstract void u(com.google.android.gms.common.data.DataHolder data)
    throws RemoteException;

  /**
   * As in the other single-buffer callbacks from d to v, the buffer is the only argument, so any
   * status has to be read from the buffer itself, as ig and im do with getStatusCode.
   */
  public abstract void v(com.google.android.gms.common.data.DataHolder data)
    throws RemoteException;
}
