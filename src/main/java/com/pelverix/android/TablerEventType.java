package com.pelverix.android;

/**
 * Tabler event types.
 */
enum TablerEventType
{
    /**
     * These codes are the values sent on the wire. 6, 8, 9 and 29 to 98 have no constant, and the
     * controller ignores any code it does not match.
     */
    kNPTablerEventStartTournament(1),
    kNPTablerEventAboutToDisconnect(2),
    kNPTablerEventFinishedTournament(3),
    kNPTablerEventRequestUpdate(4),
    kNPTablerEventRequestRejoin(5),
    kNPTablerEventPreTournamentTimerStarted(7),
    kNPTablerEventNotice(10),

    kNPTablerEventBumpedToAnotherRoom(11),
    kNPTablerEventFinalScore(12),
    kNPTablerEventFinalRanks(13),
    kNPTablerEventUserDied(14),
    kNPTablerEventUserEarnedAchievement(15),
    kNPTablerEventShowPopup(16),
    kNPTablerEventDismissedPopup(17),
    kNPTablerEventNotificationBroadcast(18),
    kNPTablerEventChatEvent(19),
    kNPTablerEventUserSupportsUnifiedVcurrency(20),
    kNPTablerEventPlayerStatusChanged(21),
    kNPTablerEventCurrencyDelta(22),
    kNPTablerEventTournamentPulse(23),
    kNPTablerEventRequestTournamentResultNotification(24),
    kNPTablerEventShowPlayNow(25),
    kNPTablerEventPlayNow(26),
    kNPTablerEventTournamentStatusRequest(27),
    kNPTablerEventTournamentStatusResponse(28),

    /**
     * Sent every 8 seconds once connected. A heartbeat received from the server is ignored.
     */
    kNPTablerEventHeartbeat(99);

    /**
     * Constructor to use when creating this enum.
     *
     * @param code Code for each individual message type
     */
    private TablerEventType(final int code)
    {
        this.code = code;
    }

    /**
     * Message type code.
     */
    private final int code;

    /**
     * Message type.
     *
     * @return Integer type of the message type.
     */
    public int getCode()
    {
        return this.code;
    }
}
