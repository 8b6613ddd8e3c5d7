package com.lorrenia.mgps.rpc;

/**
 * The account calls as the forum's welcome page holds them; they are the RpcAccountClient's.
 */
public interface AccountApi {
}
