package com.lorrenia.mgps.dto;

import java.io.Serializable;

/**
 * A downloaded battle game offered to the lobby's quick find.
 */
public class LastGameInfo implements Serializable {

    private Long gameid;
    private int queueid;

    public Long getGameid() {
        return gameid;
    }

    public void setGameid(Long gameid) {
        this.gameid = gameid;
    }

    public int getQueueid() {
        return queueid;
    }

    public void setQueueid(int queueid) {
        this.queueid = queueid;
    }
}
