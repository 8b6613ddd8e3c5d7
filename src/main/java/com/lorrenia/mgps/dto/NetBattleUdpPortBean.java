package com.lorrenia.mgps.dto;

import java.io.Serializable;

/**
 * A UDP address (ip, port) that a ping or probe goes to.
 */
public class NetBattleUdpPortBean implements Serializable {

    private String ip;
    private int port;

    public String getIp() {
        return ip;
    }

    public void setIp(String ip) {
        this.ip = ip;
    }

    public int getPort() {
        return port;
    }

    public void setPort(int port) {
        this.port = port;
    }
}
