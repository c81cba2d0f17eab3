/*
 * Holds one optional tournament service in a lazily set singleton. Until init is called,
 * isActive() is false and getTournaments() returns null, so callers check isActive() first.
 * forfeitCurrentTournament sends the other players a one-byte message holding -1. It reports the
 * forfeit only when called from the foreground.
 */
package com.telritec.wordslide_battle;

import com.pelverix.libgdx.Tournaments;

public final class TournamentManager {
    private static TournamentManager instance = null;
    public final Tournaments tournaments;

    private TournamentManager(Tournaments tourneys) {
        tournaments = tourneys;
    }

    public static TournamentManager getInstance() {
        return instance;
    }

    /**
     * Only the first call stores its argument; later calls return the first instance unchanged.
     */
    public static synchronized TournamentManager init(Tournaments np) {
        if (instance == null) {
            instance = new TournamentManager(np);
        }
        return instance;
    }

    public static void forfeitCurrentTournament(boolean inForeground) {
        if (isActive()) {
            if (getTournaments().isCurrentlyInTournament()) {
                byte[] buffer = new byte[1];
                buffer[0] = -1;
                getTournaments().pushDataToOtherPlayers(buffer);
                if (inForeground) {
                    getTournaments().reportForfeitForCurrentTournament();
                }
            }
        }
    }

    public static boolean isActive() {
        return getInstance() != null;
    }

    public static Tournaments getTournaments() {
        // Returns null until init has stored an instance.
        return !isActive() ? null : getInstance().tournaments;
    }
}
