// Stand-in for Google Play games: the listener of messages from peers (RealTimeMessageReceivedListener).
package com.google.android.gms.games.multiplayer.realtime;

public interface RealTimeMessageReceivedListener {
    void onRealTimeMessageReceived(RealTimeMessage message);
}
