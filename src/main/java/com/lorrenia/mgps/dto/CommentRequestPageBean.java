package com.lorrenia.mgps.dto;

/** Arguments of the comment list call: the game and the page wanted. */
public class CommentRequestPageBean {

    private String game_id;
    private int pn;
    private int rn;

    public CommentRequestPageBean() {
    }

    public CommentRequestPageBean(String game_id, int pn, int rn) {
        this.game_id = game_id;
        this.pn = pn;
        this.rn = rn;
    }

    public String getGame_id() { return game_id; }
    public int getPn() { return pn; }
    public int getRn() { return rn; }
}
