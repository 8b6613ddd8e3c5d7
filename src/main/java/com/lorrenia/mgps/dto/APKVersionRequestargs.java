package com.lorrenia.mgps.dto;

/**
 * Arguments of the app version check: plat, type and the version code of the client.
 */
public class APKVersionRequestargs {
    private int plat;
    private int type;
    private int ver;

    public int getPlat() {
        return plat;
    }

    public void setPlat(int plat) {
        this.plat = plat;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getVer() {
        return ver;
    }

    public void setVer(int ver) {
        this.ver = ver;
    }
}
