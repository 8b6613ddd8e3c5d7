package com.lorrenia.mgps.Util;

import java.io.Serializable;

/** A game's icon and name handed to its detail page, shown before the detail has loaded. */
public class TitleIconInfo implements Serializable {

    private String icon;
    private String name;

    public String getIcon() { return icon; }
    public String getName() { return name; }
}
