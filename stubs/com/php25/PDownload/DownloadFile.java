// Stand-in for the download library's DownloadFile (com.php25.PDownload), which no registry serves.
package com.php25.PDownload;

import com.j256.ormlite.field.DataType;
import com.j256.ormlite.field.DatabaseField;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * One file that the download engine fetches: where it comes from, where it goes and its state.
 * The app's download task extends it, so its fields are stored with the task's table.
 */
public class DownloadFile implements Serializable {

    @DatabaseField(generatedId = true)
    private int id;
    @DatabaseField
    private String url;
    @DatabaseField
    private String absolutePath;
    @DatabaseField
    private String gameZipPath;
    @DatabaseField
    private String basePath;
    @DatabaseField
    private String name;
    @DatabaseField
    private String showName;
    @DatabaseField
    private String portraitURL;
    @DatabaseField
    private String packageName;
    @DatabaseField(index = true)
    private String crc_link_type_val;
    @DatabaseField
    private String romType;
    @DatabaseField
    private String ver;
    @DatabaseField
    private String ver_name;
    @DatabaseField
    private String discribe;
    @DatabaseField
    private String fileType;
    @DatabaseField
    private String dtype;
    @DatabaseField
    private String tag;
    @DatabaseField
    private long createTime;
    @DatabaseField
    private long totalSize;
    @DatabaseField
    private boolean finished;
    @DatabaseField
    private boolean open;
    @DatabaseField(dataType = DataType.SERIALIZABLE)
    private ArrayList tipBeans;
    private boolean downloading;
    private boolean downloadingNow;
    private boolean autoPause;

    public int getId() { return id; }
    public void setId(int id) { this.id = id; }
    public String getUrl() { return url; }
    public void setUrl(String url) { this.url = url; }
    public String getAbsolutePath() { return absolutePath; }
    public void setAbsolutePath(String absolutePath) { this.absolutePath = absolutePath; }
    public String getGameZipPath() { return gameZipPath; }
    public void setGameZipPath(String gameZipPath) { this.gameZipPath = gameZipPath; }
    public String getBasePath() { return basePath; }
    public void setBasePath(String basePath) { this.basePath = basePath; }
    public String getName() { return name; }
    public void setName(String name) { this.name = name; }
    public String getShowName() { return showName; }
    public void setShowName(String showName) { this.showName = showName; }
    public String getPortraitURL() { return portraitURL; }
    public void setPortraitURL(String portraitURL) { this.portraitURL = portraitURL; }
    public String getPackageName() { return packageName; }
    public void setPackageName(String packageName) { this.packageName = packageName; }
    public String getCrc_link_type_val() { return crc_link_type_val; }
    public void setCrc_link_type_val(String crc_link_type_val) { this.crc_link_type_val = crc_link_type_val; }
    public String getRomType() { return romType; }
    public void setRomType(String romType) { this.romType = romType; }
    public String getVer() { return ver; }
    public void setVer(String ver) { this.ver = ver; }
    public String getVer_name() { return ver_name; }
    public void setVer_name(String ver_name) { this.ver_name = ver_name; }
    public String getDiscribe() { return discribe; }
    public void setDiscribe(String discribe) { this.discribe = discribe; }
    public String getFileType() { return fileType; }
    public void setFileType(String fileType) { this.fileType = fileType; }
    public String getDtype() { return dtype; }
    public void setDtype(String dtype) { this.dtype = dtype; }
    public String getTag() { return tag; }
    public void setTag(String tag) { this.tag = tag; }
    public long getCreateTime() { return createTime; }
    public void setCreateTime(long createTime) { this.createTime = createTime; }
    public long getTotalSize() { return totalSize; }
    public void setTotalSize(long totalSize) { this.totalSize = totalSize; }
    public boolean getFinished() { return finished; }
    public void setFinished(boolean finished) { this.finished = finished; }
    public boolean isOpen() { return open; }
    public void setOpen(boolean open) { this.open = open; }
    public List getTipBeans() { return tipBeans; }
    @SuppressWarnings("unchecked")
    public void setTipBeans(List tipBeans) { this.tipBeans = tipBeans == null ? null : new ArrayList(tipBeans); }
    public boolean isDownloading() { return downloading; }
    public void setDownloading(boolean downloading) { this.downloading = downloading; }
    public boolean isDownloadingNow() { return downloadingNow; }
    public void setDownloadingNow(boolean downloadingNow) { this.downloadingNow = downloadingNow; }
    public boolean isAutoPause() { return autoPause; }
    public void setAutoPause(boolean autoPause) { this.autoPause = autoPause; }
}
