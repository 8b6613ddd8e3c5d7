package com.lorrenia.mgps.dto;

/** Arguments of the game detail call: the game's crc id and, when logged in, the account. */
public class RequestAppDetialArgs {

    private String game_id;
    private String uid;

    public RequestAppDetialArgs() {
    }

    public RequestAppDetialArgs(String game_id, String uid) {
        this.game_id = game_id;
        this.uid = uid;
    }

    public String getGame_id() { return game_id; }
    public String getUid() { return uid; }
}
