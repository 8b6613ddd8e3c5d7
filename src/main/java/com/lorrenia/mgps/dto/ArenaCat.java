package com.lorrenia.mgps.dto;

import java.io.Serializable;

/**
 * A game category of the arena's filters and room-creation list.
 */
public class ArenaCat implements Serializable {

    private int cat_id;
    private String title;

    public int getCat_id() {
        return cat_id;
    }

    public void setCat_id(int cat_id) {
        this.cat_id = cat_id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
