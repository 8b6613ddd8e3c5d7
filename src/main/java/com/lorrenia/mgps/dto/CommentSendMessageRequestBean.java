/*
 * Collects the arguments of a comment post: the game, the text, the writer's account and device,
 * and a score. With no constructor declared, each field is set one by one before the bean is sent.
 */
package com.lorrenia.mgps.dto;

/** Arguments of the call that posts a comment on a game. */
public class CommentSendMessageRequestBean {

    private String game_id;
    private String content;
    /**
     * is_reply is an int rather than a boolean, so it goes out as a number, and it is 0 when never
     * set.
     */
    private int is_reply;
    private String member_id;
    private String member_name;
    private String mobile_model;
    /**
     * score is a float, so a half rating such as 4.5 fits; unset, it is 0.0.
     */
    private float score;
    /**
     * token, like member_id, is null until set.
     */
    private String token;
    private String ip_address;

    public String getGame_id() { return game_id; }
    public void setGame_id(String game_id) { this.game_id = game_id; }
    public String getContent() { return content; }
    public void setContent(String content) { this.content = content; }
    public int getIs_reply() { return is_reply; }
    public void setIs_reply(int is_reply) { this.is_reply = is_reply; }
    public String getMember_id() { return member_id; }
    public void setMember_id(String member_id) { this.member_id = member_id; }
    public String getMember_name() { return member_name; }
    public void setMember_name(String member_name) { this.member_name = member_name; }
    public String getMobile_model() { return mobile_model; }
    public void setMobile_model(String mobile_model) { this.mobile_model = mobile_model; }
    public float getScore() { return score; }
    public void setScore(float score) { this.score = score; }
    public String getToken() { return token; }
    public void setToken(String token) { this.token = token; }
    public String getIp_address() { return ip_address; }
    public void setIp_address(String ip_address) { this.ip_address = ip_address; }
}
