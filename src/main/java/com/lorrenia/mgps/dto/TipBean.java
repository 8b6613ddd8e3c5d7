package com.lorrenia.mgps.dto;

import java.io.Serializable;

/**
 * A game's tag as the server sends it in tag_info: its id (the platform number for platform
 * tags), name and colour.
 */
public class TipBean implements Serializable {

    private String id;
    private String name;
    private String color;

    public String getId() { return id; }
    public void setId(String id) { this.id = id; }
    public String getName() { return name; }
    public void setName(String name) { this.name = name; }
    public String getColor() { return color; }
    public void setColor(String color) { this.color = color; }
}
