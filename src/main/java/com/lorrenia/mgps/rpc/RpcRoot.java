package com.lorrenia.mgps.rpc;

import android.content.Context;

import com.lorrenia.android.app.mgsim.R;

/**
 * Where the content server is: the server_root string, unless a start or a test has set another
 * root (a loopback address of this machine).
 */
public final class RpcRoot {
    private static String override;

    private RpcRoot() {
    }

    public static void set(String rootUrl) {
        override = rootUrl;
    }

    public static String get(Context context) {
        return override != null ? override : context.getString(R.string.server_root);
    }
}
