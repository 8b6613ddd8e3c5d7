// Stand-in for the live-streaming demo library's user's live-centre info (com.tencent.qcloud.xiaozhibo.entity).
package com.tencent.qcloud.xiaozhibo.entity;

public class UserLiveBaseInfo {
}
