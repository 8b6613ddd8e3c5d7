package com.lorrenia.start;

import com.lorrenia.mgps.rpc.RpcRoot;
import com.lorrenia.stub.server.ContentServer;

/**
 * One stand-in content server per test run, on a free loopback port, with the app pointed at it.
 * Shared because the app's singletons keep the REST clients they made first.
 */
public final class TestContentServer {
    private static ContentServer server;
    private static String root;

    private TestContentServer() {
    }

    public static synchronized ContentServer start() throws Exception {
        if (server == null) {
            server = new ContentServer();
            root = server.start(0);
        }
        RpcRoot.set(root);
        return server;
    }
}
