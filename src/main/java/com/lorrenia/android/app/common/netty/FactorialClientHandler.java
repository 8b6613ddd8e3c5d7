package com.lorrenia.android.app.common.netty;

/**
 * Client side of the factorial demo that NettyClientActivity holds. The screen only creates it
 * and opens no connection, so it has no members beyond its constructor.
 */
public class FactorialClientHandler {
}
