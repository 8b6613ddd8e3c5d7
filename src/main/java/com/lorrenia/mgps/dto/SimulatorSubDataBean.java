package com.lorrenia.mgps.dto;

import java.io.Serializable;

/**
 * One emulator (or a section's head) of the emulator page: its name, icon and, for a head, how its section shows (show_type 7 grid, 8 three slots, 9 three pictures).
 */
public class SimulatorSubDataBean implements Serializable {

    private String title;
    private String ico_remote;
    private String show_type;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getIco_remote() {
        return ico_remote;
    }

    public void setIco_remote(String ico_remote) {
        this.ico_remote = ico_remote;
    }

    public String getShow_type() {
        return show_type;
    }

    public void setShow_type(String show_type) {
        this.show_type = show_type;
    }
}
