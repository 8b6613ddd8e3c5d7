package com.lorrenia.mgps.Util;

import android.content.Context;
import android.net.Uri;

import com.lorrenia.mgps.rpc.RpcRoot;

/**
 * Where the in-app web pages are: a page's URL keeps its path and query, and its host, a
 * placeholder in the code, is replaced by the content server's root (the server_root setting).
 */
public class LocalPage {

    public static String of(Context context, String url) {
        if (url == null || !url.startsWith("http")) {
            return url;
        }
        Uri uri = Uri.parse(url);
        if ("127.0.0.1".equals(uri.getHost()) || "localhost".equals(uri.getHost())) {
            return url;
        }
        String path = uri.getEncodedPath() == null ? "" : uri.getEncodedPath().replaceFirst("^/+", "");
        String query = uri.getEncodedQuery();
        return RpcRoot.get(context) + path + (query == null ? "" : "?" + query);
    }
}
