package com.prinetra.common_work.event;

/**
 * Posted on EventBus when the network is gained or lost.
 */
public class NetworkStateEvent {
    private final boolean connected;

    public NetworkStateEvent(boolean connected) {
        this.connected = connected;
    }

    public boolean isConnected() {
        return connected;
    }
}
