package com.lorrenia.mgps.dto;

import java.io.Serializable;

/**
 * One screenshot of a game's detail: its remote picture, path and attr (1 shows the screenshots
 * zoomed from the start).
 */
public class DetialShowImageBean implements Serializable {

    private Remote remote;

    public Remote getRemote() { return remote; }
    public void setRemote(Remote remote) { this.remote = remote; }

    public static class Remote implements Serializable {
        private String path;
        private int attr;

        public String getPath() { return path; }
        public void setPath(String path) { this.path = path; }
        public int getAttr() { return attr; }
        public void setAttr(int attr) { this.attr = attr; }
    }
}
