// Stand-in for the live-streaming demo library's chat-group entry answer (com.tencent.qcloud.xiaozhibo.entity).
package com.tencent.qcloud.xiaozhibo.entity;

public class PaMgrBeanEnterGroup {
}
