package com.lorrenia.mgps.socket.entity;

/**
 * Base of the events that the local-fight sockets post on the default EventBus.
 */
public class BaseSocketEvent {
}
