/*
 * Holds an arena game's id, name, icon and rom type as plain text fields. The id is a String, so a
 * lookup keyed by a numeric game id must convert it first.
 */
package com.lorrenia.mgps.dto;

import java.io.Serializable;

/**
 * An arena game as the lobby shows it on rooms (cached by id).
 */
public class ArenaGameInfo implements Serializable {

    private String id;
    private String name;
    private String icon;
    private String rom_type;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public String getRom_type() {
        return rom_type;
    }

    public void setRom_type(String rom_type) {
        this.rom_type = rom_type;
    }
}
