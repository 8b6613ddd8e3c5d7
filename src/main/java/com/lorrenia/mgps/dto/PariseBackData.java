package com.lorrenia.mgps.dto;

/** The answer to a praise: val is false when the user had praised the comment before. */
public class PariseBackData {

    private boolean val;

    public boolean isVal() { return val; }
}
