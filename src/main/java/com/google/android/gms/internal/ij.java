/*
 * Takes invitation data through j(DataHolder), reads at most one Invitation from it through an
 * InvitationBuffer, and when one is found wraps a frozen copy with the stored listener in an ik
 * for the host's a method.
 */
package com.google.android.gms.internal;

import com.google.android.gms.games.multiplayer.Invitation;

final class ij extends hj
{
  final hk a;
  private final com.google.android.gms.games.multiplayer.OnInvitationReceivedListener b;

  ij(hk host, com.google.android.gms.games.multiplayer.OnInvitationReceivedListener listener)
  {
    a = host;
    this.b = listener;
  }

  @Override
  public void j(com.google.android.gms.common.data.DataHolder data)
  {
    Invitation invitation = null;
    com.google.android.gms.games.multiplayer.InvitationBuffer invitations = new com.google.android.gms.games.multiplayer.InvitationBuffer(data);
    try
    {
      int count = invitations.getCount();
      // A holder with no rows yields no invitation and so no callback at all.
      if (count > 0)
        invitation = ((Invitation)invitations.get(0)).freeze();
    }
    finally
    {
      // Closing in finally releases the buffer even if get or freeze throws; only the frozen copy,
      // which freeze makes independent of the buffer, is used after this.
      invitations.close();
    }
    // Only the first invitation of the buffer is delivered.
    if (invitation != null)
      a.a(new ik(a, b, invitation));
  }
}
