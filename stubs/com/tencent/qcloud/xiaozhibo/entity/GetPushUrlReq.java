// Stand-in for the live-streaming demo library's push-address request (com.tencent.qcloud.xiaozhibo.entity).
package com.tencent.qcloud.xiaozhibo.entity;

public class GetPushUrlReq {
    private String uid;
    private String token;
    private String title;
    private String cover_url;
    private String group_id;
    private String live_type;
    private String clarity;
    private String location;
    private String gameId;
    private String gameName;

    public String getUid() { return uid; }
    public String getToken() { return token; }
    public String getTitle() { return title; }
    public String getCover_url() { return cover_url; }
    public String getGroup_id() { return group_id; }
    public String getLive_type() { return live_type; }
    public String getClarity() { return clarity; }
    public String getLocation() { return location; }
    public String getGameId() { return gameId; }
    public String getGameName() { return gameName; }
}
