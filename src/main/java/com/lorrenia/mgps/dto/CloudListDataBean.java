package com.lorrenia.mgps.dto;

/**
 * A save archive of a game, as the cloud-save list shows it: its name, its file on the server
 * (archiveFile, the URL it is downloaded from), its local file and cover (archiveFilePath,
 * archiveFileName, archiveCoverFilePath), its MD5 and its state (5 uploaded, 0 downloaded).
 */
public class CloudListDataBean {
    private String archiveName;
    private String archiveFile;
    private String archiveFilePath;
    private String archiveFileName;
    private String archiveCoverFilePath;
    private String fileMd5;
    private int status;

    public String getArchiveName() { return archiveName; }
    public void setArchiveName(String archiveName) { this.archiveName = archiveName; }
    public String getArchiveFile() { return archiveFile; }
    public String getArchiveFilePath() { return archiveFilePath; }
    public void setArchiveFilePath(String archiveFilePath) { this.archiveFilePath = archiveFilePath; }
    public String getArchiveFileName() { return archiveFileName; }
    public void setArchiveFileName(String archiveFileName) { this.archiveFileName = archiveFileName; }
    public String getArchiveCoverFilePath() { return archiveCoverFilePath; }
    public void setArchiveCoverFilePath(String archiveCoverFilePath) { this.archiveCoverFilePath = archiveCoverFilePath; }
    public String getFileMd5() { return fileMd5; }
    public int getStatus() { return status; }
    public void setStatus(int status) { this.status = status; }
}
