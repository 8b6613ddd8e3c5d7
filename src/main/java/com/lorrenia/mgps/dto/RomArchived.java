package com.lorrenia.mgps.dto;

/**
 * A save state of a downloaded game on this device: its file name, its path and its screenshot.
 */
public class RomArchived {
    private String fileName;
    private String archivedPath;
    private String archivedImagePath;

    public String getFileName() { return fileName; }
    public void setFileName(String fileName) { this.fileName = fileName; }
    public String getArchivedPath() { return archivedPath; }
    public void setArchivedPath(String archivedPath) { this.archivedPath = archivedPath; }
    public String getArchivedImagePath() { return archivedImagePath; }
    public void setArchivedImagePath(String archivedImagePath) { this.archivedImagePath = archivedImagePath; }
}
