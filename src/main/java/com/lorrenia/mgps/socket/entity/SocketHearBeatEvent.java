/*
 * Event type that carries heartbeat content as a public string field on top of BaseSocketEvent.
 */
package com.lorrenia.mgps.socket.entity;

/**
 * 类描述: 心跳检测事件
 */
public class SocketHearBeatEvent extends BaseSocketEvent{
    public String content;
}
