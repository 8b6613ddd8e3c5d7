/*
 * A Spring HTTP request factory backed by Apache HttpComponents, with a connect timeout of 10000
 * ms, which is 10 seconds.
 */
package com.lorrenia.mgps.rpc;

import org.springframework.http.client.HttpComponentsClientHttpRequestFactory;

class RPCRequestFactory3 extends HttpComponentsClientHttpRequestFactory {
    public RPCRequestFactory3() {
        super();
        setConnectTimeout(10000);
    }
}
