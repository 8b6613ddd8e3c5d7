// Stand-in for the live-streaming demo library's live-status report (com.tencent.qcloud.xiaozhibo.entity).
package com.tencent.qcloud.xiaozhibo.entity;

public class ChangeLiveStatusReq {
}
