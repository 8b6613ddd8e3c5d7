package com.lorrenia.mgps.dto;

/**
 * Arguments of the game detail call: the game's crc id and, when logged in, the account (its uid
 * and, where the caller hands it, its token); ext tells where the tap came from.
 */
public class RequestAppDetialArgs {

    private String game_id;
    private String uid;
    private String token;
    private ExtBean ext;

    public RequestAppDetialArgs() {
    }

    public RequestAppDetialArgs(String game_id, String uid) {
        this.game_id = game_id;
        this.uid = uid;
    }

    public RequestAppDetialArgs(String game_id, String uid, String token, ExtBean ext) {
        this(game_id, uid);
        this.token = token;
        this.ext = ext;
    }

    public String getGame_id() { return game_id; }
    public String getUid() { return uid; }
    public String getToken() { return token; }
    public ExtBean getExt() { return ext; }
}
