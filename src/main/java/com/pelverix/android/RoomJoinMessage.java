/*
 * A room-join request that carries a room type, a room limit and a tournament string, printed for
 * logging and ordered by those three fields.
 */
package com.pelverix.android;

final class RoomJoinMessage extends TablerMessage {
    private int roomType;

    private int roomLimit;

    /**
     * Stays null until setTournament is called, and compareTo needs it set on both messages.
     */
    private String tournament;

    @Override
    public final String toString() {
        final StringBuilder builder = new StringBuilder();
        builder.append("NPTablerMessageRoomJoin [_roomType=");
        builder.append(roomType);
        builder.append(", _roomLimit=");
        builder.append(roomLimit);
        builder.append(", _tournament=");
        builder.append(tournament);
        builder.append("]");
        return builder.toString();
    }

    public RoomJoinMessage() {
        super(MessageType.RoomJoin);
    }

    /**
     * The three setters and getters are plain field accessors with no checks, so any int,
     * including a negative one, is accepted.
     */
    public final void setRoomType(final int roomType) {
        this.roomType = roomType;
    }

    public final void setRoomLimit(final int roomLimit) {
        this.roomLimit = roomLimit;
    }

    public final void setTournament(final String tournament) {
        this.tournament = tournament;
    }

    /**
     * @return the _roomType
     */
    public final int getRoomType() {
        return roomType;
    }

    /**
     * @return the _roomLimit
     */
    public final int getRoomLimit() {
        return roomLimit;
    }

    /**
     * @return the _tournament
     */
    public final String getTournament() {
        return tournament;
    }

    @Override
    public final int compareTo(final TablerMessage other) {
        final RoomJoinMessage otherMessage = (RoomJoinMessage) other;

        // Room type decides first, then the limit, then the tournament name. For example, type 2
        // limit 4 against type 2 limit 6 gives -2.
        final int[] compareResult = new int[] {
                roomType - otherMessage.roomType, roomLimit - otherMessage.roomLimit, tournament.compareTo(otherMessage.tournament)
        };

        return compareFields(compareResult);
    }
}
