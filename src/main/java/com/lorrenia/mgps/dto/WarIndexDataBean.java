package com.lorrenia.mgps.dto;

import java.io.Serializable;
import java.util.List;

/**
 * The battle tab's games page: the battle games to download and play.
 */
public class WarIndexDataBean implements Serializable {

    private List<CollectionBeanSub> game_list;

    public List<CollectionBeanSub> getGame_list() {
        return game_list;
    }

    public void setGame_list(List<CollectionBeanSub> game_list) {
        this.game_list = game_list;
    }
}
