/*
 * Two room membership codes, 1 for a user joining and 2 for leaving, read through getValue.
 */
package com.pelverix.android;

enum RoomUpdateStatus
{
	kNPTablerRoomUpdateStatusUserJoinedRoom(1),
	kNPTablerRoomUpdateStatusUserLeftRoom(2);
	
	private int value;
	
	private RoomUpdateStatus(int value)
	{
		this.value = value;
	}
	
	public final int getValue()
	{
		return this.value;
	}

}
