/*
 * A room-update message that carries one player, given as a map, and a status code. It is printed
 * for logging and ordered by status first, then by player contents.
 */
package com.pelverix.android;

import java.util.Map;

final class RoomUpdateMessage extends TablerMessage {
    /**
     * Has no default and stays null until setPlayer is called.
     */
    private Map<String, Object> player;
    private int status;

    @Override
    public final String toString() {
        final StringBuilder builder = new StringBuilder();
        builder.append("NPTablerMessageRoomUpdate [_player=");
        builder.append(player);
        builder.append(", _status=");
        builder.append(status);
        builder.append("]");
        return builder.toString();
    }

    public RoomUpdateMessage() {
        super(MessageType.RoomUpdate);
    }

    /**
     * @return the _player
     */
    public final Map<String, Object> getPlayer() {
        return player;
    }

    /**
     * @param player
     *            the _player to set
     */
    public final void setPlayer(final Map<String, Object> player) {
        this.player = player;
    }

    /**
     * @return the _status
     */
    public final int getStatus() {
        return status;
    }

    /**
     * @param status
     *            the _status to set
     */
    public final void setStatus(final int status) {
        this.status = status;
    }

    @Override
    public final int compareTo(final TablerMessage other) {
        final RoomUpdateMessage otherMessage = (RoomUpdateMessage) other;

        // Status is compared first, but the player comparison is built before compareFields runs,
        // so both player maps must be non-null even when the statuses differ. For example, status
        // 1 against status 0 gives 1.
        final int[] compareResult = new int[] {
                status - otherMessage.status, compareMaps(player, otherMessage.player)
        };

        return compareFields(compareResult);
    }
}
