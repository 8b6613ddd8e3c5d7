package com.lorrenia.mgps.socket.event;

/**
 * A local-fight socket error, posted on the default EventBus: 2 the server socket could not be
 * opened, 3 the connection to the other player was lost.
 */
public class ErrorEvent {
    public int code;
}
