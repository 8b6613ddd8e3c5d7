package com.lorrenia.mgps.db.tables;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

/**
 * A cloud save downloaded to this device: the game, where its file is, its name and MD5.
 */
@DatabaseTable(tableName = "cloud_down_record")
public class CloudDownRecoderTable {

    @DatabaseField(generatedId = true)
    private int id;
    @DatabaseField
    private String gameId;
    @DatabaseField
    private String filePath;
    @DatabaseField
    private String fileName;
    @DatabaseField
    private String md5;

    public String getGameId() { return gameId; }
    public void setGameId(String gameId) { this.gameId = gameId; }
    public void setFilePath(String filePath) { this.filePath = filePath; }
    public void setFileName(String fileName) { this.fileName = fileName; }
    public void setMd5(String md5) { this.md5 = md5; }
}
