package com.lorrenia.mgps.dto;

import java.io.Serializable;

/**
 * What a net battle match asks for: the game, the play type (1 match, 2 join an invite, 3 create one), the invite's fight id and archive flag.
 */
public class NetDataBean implements Serializable {

    private long gameId;
    private int playType;
    private long fightId;
    private byte archive;

    public long getGameId() {
        return gameId;
    }

    public void setGameId(long gameId) {
        this.gameId = gameId;
    }

    public int getPlayType() {
        return playType;
    }

    public void setPlayType(int playType) {
        this.playType = playType;
    }

    public long getFightId() {
        return fightId;
    }

    public void setFightId(long fightId) {
        this.fightId = fightId;
    }

    public byte getArchive() {
        return archive;
    }

    public void setArchive(byte archive) {
        this.archive = archive;
    }
}
