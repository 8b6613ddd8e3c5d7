package com.lorrenia.mgps.dto;

/** A praise of a game's comment by a user. */
public class GamePariseRequest {

    private String game_id;
    private String comment_id;
    private int uid;

    public void setGame_id(String game_id) { this.game_id = game_id; }
    public void setComment_id(String comment_id) { this.comment_id = comment_id; }
    public void setUid(int uid) { this.uid = uid; }
}
