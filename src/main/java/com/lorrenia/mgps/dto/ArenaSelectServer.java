package com.lorrenia.mgps.dto;

import java.io.Serializable;

/**
 * A lobby server (area) the player may pick, with the ping measured to it.
 */
public class ArenaSelectServer implements Serializable {

    private int area;
    private int server_no;
    private int ping;
    private int play;
    private int recommend;

    public int getArea() {
        return area;
    }

    public int getServer_no() {
        return server_no;
    }

    public int getPing() {
        return ping;
    }

    public void setPing(int ping) {
        this.ping = ping;
    }

    /** Whether rooms may be played (not only watched) on this server. */
    public boolean is_play() {
        return play == 1;
    }

    public boolean is_recommend() {
        return recommend == 1;
    }
}
