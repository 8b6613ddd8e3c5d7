package com.lorrenia.mgps.dto;

import java.io.Serializable;

/** A game recommended on another game's detail page. */
public class RecommendGameBean implements Serializable {

    private String crc_sign_id;
    private String game_name;
    private String ico_remote;

    public String getCrc_sign_id() { return crc_sign_id; }
    public String getGame_name() { return game_name; }
    public String getIco_remote() { return ico_remote; }
}
