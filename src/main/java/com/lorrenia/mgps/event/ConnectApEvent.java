package com.lorrenia.mgps.event;

/**
 * Result of joining the host's Wi-Fi network: status 1 connected, 0 timed out.
 */
public class ConnectApEvent {
    public int status;
}
