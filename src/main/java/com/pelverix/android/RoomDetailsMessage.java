/*
 * A room-details message that carries the room id, limit, type, tournament time limit and name,
 * plus a map of extra data and a list of existing players given as maps. It is printed for logging
 * and ordered by its scalar fields, then its extra data without the "wraith" entry, then its
 * player list.
 */
package com.pelverix.android;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

final class RoomDetailsMessage extends TablerMessage {
    private int roomId;
    private int roomLimit;
    private int roomType;
    private int tournamentTimeLimit;
    private String roomName;
    /**
     * Both collections start out empty rather than null, so a message whose setters never ran can
     * still be compared. Passing null to a setter brings the null back.
     */
    private Map<String, Object> extraData = new HashMap<String, Object>();
    private ArrayList<Map<String, Object>> existingPlayers = new ArrayList<Map<String, Object>>();

    @Override
    public final String toString() {
        final StringBuilder builder = new StringBuilder();
        builder.append("NPTablerMessageRoomDetails [_roomId=");
        builder.append(roomId);
        builder.append(", _roomLimit=");
        builder.append(roomLimit);
        builder.append(", _roomType=");
        builder.append(roomType);
        builder.append(", _tournamentTimeLimit=");
        builder.append(tournamentTimeLimit);
        builder.append(", _roomName=");
        builder.append(roomName);
        builder.append(", _extraData=");
        builder.append(extraData);
        builder.append(", _existingPlayers=");
        builder.append(existingPlayers);
        builder.append("]");
        return builder.toString();
    }

    /**
     * Fixes the type to RoomDetails. The other fields keep their language defaults until set, and
     * roomName stays null.
     */
    public RoomDetailsMessage() {
        super(MessageType.RoomDetails);
    }

    /**
     * @return the _roomId
     */
    public final int getRoomId() {
        return roomId;
    }

    /**
     * @param roomId the _roomId to set
     */
    public final void setRoomId(final int roomId) {
        this.roomId = roomId;
    }

    /**
     * @return the _roomLimit
     */
    public final int getRoomLimit() {
        return roomLimit;
    }

    /**
     * @param roomLimit the _roomLimit to set
     */
    public final void setRoomLimit(final int roomLimit) {
        this.roomLimit = roomLimit;
    }

    /**
     * @return the _roomType
     */
    public final int getRoomType() {
        return roomType;
    }

    /**
     * @param roomType the _roomType to set
     */
    public final void setRoomType(final int roomType) {
        this.roomType = roomType;
    }

    /**
     * @return the _tournamentTimeLimit
     */
    public final int getTournamentTimeLimit() {
        return tournamentTimeLimit;
    }

    /**
     * @param tournamentTimeLimit the _tournamentTimeLimit to set
     */
    public final void setTournamentTimeLimit(final int tournamentTimeLimit) {
        this.tournamentTimeLimit = tournamentTimeLimit;
    }

    /**
     * @return the _roomName
     */
    public final String getRoomName() {
        return roomName;
    }

    /**
     * @param roomName the _roomName to set
     */
    public final void setRoomName(final String roomName) {
        this.roomName = roomName;
    }

    /**
     * @return the _extraData
     */
    public final Map<String, Object> getExtraData() {
        return extraData;
    }

    /**
     * @param extraData the _extraData to set
     */
    public final void setExtraData(final Map<String, Object> extraData) {
        // Must not be set to null if the message will be compared, because compareTo copies this
        // map with the HashMap copy constructor.
        this.extraData = extraData;
    }

    /**
     * @return the _existingPlayers
     */
    public final ArrayList<Map<String, Object>> getExistingPlayers() {
        return existingPlayers;
    }

    /**
     * @param existingPlayers the _existingPlayers to set
     */
    public final void setExistingPlayers(final ArrayList<Map<String, Object>> existingPlayers) {
        // Stores the caller's list itself, so later changes the caller makes to it are visible
        // here.
        this.existingPlayers = existingPlayers;
    }

    @Override
    public final int compareTo(final TablerMessage other) {
        // The argument must be a RoomDetailsMessage, and both room names must be non-null for the
        // String comparison below.
        final RoomDetailsMessage otherMessage = (RoomDetailsMessage) other;

        // remove Wraith IDs from the equality check
        final Map<String, Object> ownExtra = new HashMap<String, Object>(extraData);
        final Map<String, Object> otherExtra = new HashMap<String, Object>(otherMessage.extraData);
        ownExtra.remove("wraith");
        otherExtra.remove("wraith");

        // The player lists hold maps, and HashMap is not Comparable, so compareLists can only tell
        // them apart by size. Two lists of three players with different contents give 0 for that
        // entry.
        final int[] compareResults = new int[] {
                roomId - otherMessage.roomId, roomLimit - otherMessage.roomLimit, roomType - otherMessage.roomType,
                tournamentTimeLimit - otherMessage.tournamentTimeLimit, roomName.compareTo(otherMessage.roomName),
                roomId - otherMessage.roomId, compareMaps(ownExtra, otherExtra),
                compareLists(existingPlayers, otherMessage.existingPlayers)
        };

        return compareFields(compareResults);
    }
}
