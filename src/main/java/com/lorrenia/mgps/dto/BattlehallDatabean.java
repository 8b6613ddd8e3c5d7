package com.lorrenia.mgps.dto;

import java.io.Serializable;
import java.util.List;

/**
 * The battle hall's games of one category (the content server's getBattlehall answer).
 */
public class BattlehallDatabean implements Serializable {

    private List<CollectionBeanSub> game_list;

    public List<CollectionBeanSub> getGame_list() {
        return game_list;
    }

    public void setGame_list(List<CollectionBeanSub> game_list) {
        this.game_list = game_list;
    }
}
