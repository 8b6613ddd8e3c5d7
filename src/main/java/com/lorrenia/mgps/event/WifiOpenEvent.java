package com.lorrenia.mgps.event;

/**
 * Result of waiting for Wi-Fi to be on: status 1 on, 0 failed.
 */
public class WifiOpenEvent {
    public int status;
}
