package com.lorrenia.mgps.dto;

/**
 * A cloud backup the server has stored: its id and the URL its archive is downloaded from.
 */
public class CloudBackupsFinishResultBean {
    private String backup_id;
    private String archiveFile;

    public String getBackup_id() { return backup_id; }
    public String getArchiveFile() { return archiveFile; }
}
