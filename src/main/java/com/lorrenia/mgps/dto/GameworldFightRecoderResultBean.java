package com.lorrenia.mgps.dto;

import java.io.Serializable;
import java.util.List;

/**
 * The battle record of a player for one game: the profile and the game's hero ranking.
 */
public class GameworldFightRecoderResultBean implements Serializable {

    private GameWorldFightRecoderUserInfoBean user_info;
    private List<GameWorldHeroRankBean> hero_rank;

    public GameWorldFightRecoderUserInfoBean getUser_info() {
        return user_info;
    }

    public void setUser_info(GameWorldFightRecoderUserInfoBean user_info) {
        this.user_info = user_info;
    }

    public List<GameWorldHeroRankBean> getHero_rank() {
        return hero_rank;
    }

    public void setHero_rank(List<GameWorldHeroRankBean> hero_rank) {
        this.hero_rank = hero_rank;
    }
}
