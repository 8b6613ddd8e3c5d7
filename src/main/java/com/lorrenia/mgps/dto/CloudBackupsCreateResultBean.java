package com.lorrenia.mgps.dto;

/**
 * A cloud backup begun on the server: the id its files are uploaded under.
 */
public class CloudBackupsCreateResultBean {
    private String backup_id;

    public String getBackup_id() { return backup_id; }
}
