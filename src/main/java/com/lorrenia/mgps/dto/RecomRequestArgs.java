package com.lorrenia.mgps.dto;

import java.io.Serializable;

/**
 * Arguments of the recommend feed calls: the page (pn, from 1) and its size (pc).
 */
public class RecomRequestArgs implements Serializable {

    private int pn;
    private int pc;

    public RecomRequestArgs() {
    }

    /** Page pn of the list. */
    public RecomRequestArgs(int pn) {
        this.pn = pn;
    }

    public int getPn() {
        return pn;
    }

    public void setPn(int pn) {
        this.pn = pn;
    }

    public int getPc() {
        return pc;
    }

    public void setPc(int pc) {
        this.pc = pc;
    }
}
