/*
 * Mutable bean of one server's name, ip, port and player count, each with a plain getter and
 * setter.
 */
package com.lorrenia.mgps.dto;

import java.io.Serializable;

/**
 * A PSP battle server: its name, address and the players on it.
 */
public class PspBattleServer implements Serializable {

    private String server_name;
    private String ip;
    private int port;
    /**
     * people is an int with no check, so it can be set negative; unset, it reads 0, the same as an
     * empty server.
     */
    private int people;

    public String getServer_name() {
        return server_name;
    }

    public void setServer_name(String server_name) {
        this.server_name = server_name;
    }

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

    public int getPeople() {
        return people;
    }

    public void setPeople(int people) {
        this.people = people;
    }
}
