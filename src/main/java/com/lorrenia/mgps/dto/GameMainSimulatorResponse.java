package com.lorrenia.mgps.dto;

/**
 * The emulator plug-in a game runs in: its name and where its APK is downloaded from.
 */
public class GameMainSimulatorResponse {

    private String name;
    private String down_url;

    public String getName() {
        return name;
    }

    public String getDown_url() {
        return down_url;
    }
}
