package com.google.android.gms.internal;

import android.content.Intent;
import android.net.Uri;

public final class iu
{
  // Tags the intent with the client library version as its data URI.
  public static final Intent a(Intent intent)
  {
    // Replaces any data URI the intent already had, and the same intent object is returned.
    intent.setData(Uri.fromParts("version", Integer.toString(4030500), null));
    return intent;
  }
}
