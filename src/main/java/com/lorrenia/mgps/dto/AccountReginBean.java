package com.lorrenia.mgps.dto;

import java.io.Serializable;

/** What the registration screen is opened with: where the user came from. */
public class AccountReginBean implements Serializable {

    private int source;

    public int getSource() {
        return source;
    }

    public void setSource(int source) {
        this.source = source;
    }
}
