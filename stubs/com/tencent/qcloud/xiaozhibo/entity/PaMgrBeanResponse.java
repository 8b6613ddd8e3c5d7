// Stand-in for the live-streaming demo library's chat-group answer envelope (com.tencent.qcloud.xiaozhibo.entity).
package com.tencent.qcloud.xiaozhibo.entity;

public class PaMgrBeanResponse<T> {
}
