/*
 * Client-side Binder proxy for h: it keeps the remote IBinder and turns the single a(...) call
 * into a transaction with code 1. The arguments are written into a Parcel in a fixed order, and an
 * IBinder is read back from the reply.
 */
package com.google.android.gms.internal;

import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

class j
  implements h
{
  private IBinder a;

  j(IBinder remote)
  {
     a = remote;
  }

  @Override
  public IBinder asBinder()
  {
    return a;
  }

  @Override
  public IBinder a(com.google.android.gms.b.a wrapper, x params, String name, aq service, int value)
    throws RemoteException
  {
    IBinder binder = null;
    Parcel data = Parcel.obtain();
    Parcel reply = Parcel.obtain();
    try
    {
      // The receiving stub checks this token before it reads any arguments, so it must match the
      // descriptor that the stub expects.
      data.writeInterfaceToken("com.google.android.gms.ads.internal.client.IAdManagerCreator");
      data.writeStrongBinder(wrapper != null ? wrapper.asBinder() : null);
      // Writing 1 before the parcelable, or only 0 for null, lets the reader tell null apart; the
      // reader must consume every field in exactly this order.
      if (params != null)
      {
        data.writeInt(1);
        params.writeToParcel(data, 0);
      }
      else
      {
        data.writeInt(0);
      }
      data.writeString(name);
      data.writeStrongBinder(service != null ? service.asBinder() : binder);
      data.writeInt(value);
      a.transact(1, data, reply, 0);
      // Rethrows any exception the remote side recorded before the binder is read, so a remote
      // failure never surfaces as a null result.
      reply.readException();
      return reply.readStrongBinder();
    }
    finally
    {
      // Both parcels are recycled in finally so they go back to the pool even when transact or
      // readException throws.
      reply.recycle();
      data.recycle();
    }
  }
}
