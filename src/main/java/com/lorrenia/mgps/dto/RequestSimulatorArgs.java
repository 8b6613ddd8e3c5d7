package com.lorrenia.mgps.dto;

import java.io.Serializable;

/**
 * Arguments of the home page call: which home page (type).
 */
public class RequestSimulatorArgs implements Serializable {

    private int type;

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }
}
