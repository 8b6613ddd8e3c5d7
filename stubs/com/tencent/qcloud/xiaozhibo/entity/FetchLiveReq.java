// Stand-in for the live-streaming demo library's live-list answer (com.tencent.qcloud.xiaozhibo.entity).
package com.tencent.qcloud.xiaozhibo.entity;

import java.util.List;

public class FetchLiveReq {
    public int error;
    /** One page of the rooms that are live. */
    public List<Live> data;

    public static class Live {
        public String uid;
        public String nickname;
        public String title;
    }
}
