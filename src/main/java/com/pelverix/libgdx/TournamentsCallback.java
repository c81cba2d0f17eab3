/*
 * Contract for tournament events: custom byte messages, the tournament's end, and its start with
 * value, id, name and info.
 */
package com.pelverix.libgdx;

public abstract interface TournamentsCallback
{
  public abstract void onReceiveTournamentCustomMessage(byte[] message);
  
  public abstract void onTournamentEnd();
  
  public abstract void onTournamentStart(long tournamentValue, String tournamentId, String tournamentName, String tournamentInfo);
}
