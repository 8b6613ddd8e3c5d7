package com.lorrenia.mgps.dto;

import java.io.Serializable;

/**
 * A lobby server group (area) with the UDP address its ping is measured against.
 */
public class ArenaServerGroup implements Serializable {

    private int key;
    private String name;
    private NetBattleUdpPortBean ping;

    public int getKey() {
        return key;
    }

    public void setKey(int key) {
        this.key = key;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public NetBattleUdpPortBean getPing() {
        return ping;
    }

    public void setPing(NetBattleUdpPortBean ping) {
        this.ping = ping;
    }
}
