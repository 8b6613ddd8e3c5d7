// Stand-in for the live-streaming demo library's push-address answer (com.tencent.qcloud.xiaozhibo.entity).
package com.tencent.qcloud.xiaozhibo.entity;

public class GetPushUrlRep {
}
