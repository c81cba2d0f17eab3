/*
 * Maps each message type to the integer code written in the header's type field and back again.
 */
package com.pelverix.android;

enum MessageType {
    Connect(13),
    Event(2),
    TournamentCustomMessage(3),
    RoomUpdate(5),
    RoomDetails(6),
    RoomJoin(7),
    UpdateScore(8),
    TournamentOverWithRanks(9),
    MatchJoin(12);

    private final int _code;

    private MessageType(final int code) {
        this._code = code;
    }

    public final int getCode() {
        return this._code;
    }

    /**
     * Scans the nine constants in order and returns null for a code none of them uses, such as 1
     * or 4.
     */
    public static MessageType fromCode(final int code) {
        for (final MessageType type : MessageType.values()) {
            if (type._code == code) {
                return type;
            }
        }
        return null;
    }
}
