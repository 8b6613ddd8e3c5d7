package com.lorrenia.mgps.dto;

import java.io.Serializable;

/**
 * Whether the player's coins allow creating or joining an arena room (the content server's
 * lobby check). A flag of 1 allows it; until the check answers, both are allowed.
 */
public class ArenaLobbyPlayCheck implements Serializable {

    private int create = 1;
    private int join = 1;
    private int create_money;
    private int join_money;

    public boolean canCreate() {
        return create == 1;
    }

    public boolean canJoin() {
        return join == 1;
    }

    public int getCreate_money() {
        return create_money;
    }

    public int getJoin_money() {
        return join_money;
    }
}
