package com.pelverix.libgdx;

import com.pelverix.android.Nextpeer;
import com.pelverix.android.NextpeerListener;
import com.pelverix.android.NextpeerTournamentCustomMessage;
import com.pelverix.android.NextpeerTournamentEndData;
import com.pelverix.android.NextpeerTournamentPlayer;
import com.pelverix.android.NextpeerTournamentStartData;

/**
 * The game's side of the tournament SDK: its calls go to Nextpeer, and the SDK's events reach the
 * game's TournamentsCallback through {@link #listener}, which the host hands to
 * Nextpeer.initialize.
 */
public abstract class Tournaments
{
  private TournamentsCallback callback = null;

  /**
   * Forwards the tournament start (seed, opponent's name, the player's and the opponent's
   * pictures), its end and the other players' data to the callback.
   */
  public final NextpeerListener listener = new NextpeerListener() {
    @Override
    public void onTournamentStart(NextpeerTournamentStartData data) {
      if (callback == null) {
        return;
      }
      NextpeerTournamentPlayer opponent = data.opponents.isEmpty() ? null : data.opponents.get(0);
      callback.onTournamentStart(data.tournamentRandomSeed,
          opponent != null ? opponent.playerName : null,
          data.currentPlayer != null ? data.currentPlayer.playerImageUrl : null,
          opponent != null ? opponent.playerImageUrl : null);
    }

    @Override
    public void onTournamentEnd(NextpeerTournamentEndData data) {
      if (callback != null) {
        callback.onTournamentEnd();
      }
    }

    @Override
    public void onReceiveTournamentCustomMessage(NextpeerTournamentCustomMessage message) {
      if (callback != null) {
        callback.onReceiveTournamentCustomMessage(message.customMessage);
      }
    }
  };

  public boolean isSupported()
  {
    return Nextpeer.isNextpeerSupported();
  }

  public void setTournamentsCallback(TournamentsCallback callback)
  {
    this.callback = callback;
  }

  public boolean isCurrentlyInTournament()
  {
    return Nextpeer.isCurrentlyInTournament();
  }

  public void pushDataToOtherPlayers(byte[] data)
  {
    Nextpeer.pushDataToOtherPlayers(data);
  }

  public void reportScoreForCurrentTournament(int score)
  {
    Nextpeer.reportScoreForCurrentTournament(score);
  }

  public void reportControlledTournamentOverWithScore(int score)
  {
    Nextpeer.reportControlledTournamentOverWithScore(score);
  }

  public void reportForfeitForCurrentTournament()
  {
    Nextpeer.reportForfeitForCurrentTournament();
  }
}
