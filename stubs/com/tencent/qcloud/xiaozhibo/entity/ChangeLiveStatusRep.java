// Stand-in for the live-streaming demo library's live-status answer (com.tencent.qcloud.xiaozhibo.entity).
package com.tencent.qcloud.xiaozhibo.entity;

public class ChangeLiveStatusRep {
}
