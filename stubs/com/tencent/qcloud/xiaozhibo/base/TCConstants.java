// Stand-in for the live-streaming demo library's constants (com.tencent.qcloud.xiaozhibo.base): the
// live server's address, which is the app's content server setting.
package com.tencent.qcloud.xiaozhibo.base;

import com.MApplication;
import com.lorrenia.mgps.rpc.RpcRoot;

public class TCConstants {

    /** The content server's root (RpcRoot) without its trailing '/': the live paths begin with one. */
    public static final String SVR_POST_URL = RpcRoot.get(MApplication.instance).replaceFirst("/+$", "");
}
