package com.lorrenia.mgps.dto;

/**
 * A storage folder of the device: its path, and whether it is on removable media (a card) rather
 * than on the device itself.
 */
public class Filepath {

    private String pathHome;
    private boolean islocal;

    public Filepath(String pathHome, boolean islocal) {
        this.pathHome = pathHome;
        this.islocal = islocal;
    }

    public String getPathHome() { return pathHome; }
    public boolean isIslocal() { return islocal; }
}
