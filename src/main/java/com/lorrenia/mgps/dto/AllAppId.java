package com.lorrenia.mgps.dto;

/**
 * Arguments of the version check of downloaded games: their crc ids.
 */
public class AllAppId {
    private String[] crc_sign_ids;

    public String[] getCrc_sign_ids() {
        return crc_sign_ids;
    }

    public void setCrc_sign_ids(String[] crc_sign_ids) {
        this.crc_sign_ids = crc_sign_ids;
    }
}
