/*
 * A Spring HTTP request factory backed by Apache HttpComponents, with a connect timeout of 10000
 * ms, which is 10 seconds.
 */
package com.lorrenia.mgps.rpc;

import org.springframework.http.client.HttpComponentsClientHttpRequestFactory;

class RPCRequestFactory2 extends HttpComponentsClientHttpRequestFactory {
    public RPCRequestFactory2() {
        super();
        setConnectTimeout(10000);
    }
}
