package com.lorrenia.mgps.dto;

import java.io.Serializable;

/**
 * Answer of the battle user-info calls: the player's battle profile for a game.
 */
public class NetBattleUserInfoResultBean implements Serializable {

    private GameWorldFightRecoderUserInfoBean user_info;

    public GameWorldFightRecoderUserInfoBean getUser_info() {
        return user_info;
    }

    public void setUser_info(GameWorldFightRecoderUserInfoBean user_info) {
        this.user_info = user_info;
    }
}
