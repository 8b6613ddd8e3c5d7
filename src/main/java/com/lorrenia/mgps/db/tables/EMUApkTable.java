/*
 * Persists one emulator plug-in record through ORMLite. Being Serializable, it can also be passed
 * as an Intent or Bundle extra. Details from the plug-in list sit beside two fields the device
 * fills itself, apkPath and downloadFinish. Every column except id and downloadFinish is text, so
 * release date, size and version are kept as given, not parsed.
 */
package com.lorrenia.mgps.db.tables;

import com.j256.ormlite.field.DatabaseField;

import java.io.Serializable;

/**
 * An emulator plug-in: its name, APK address, the activity it starts (launch_name), the platform
 * tag it plays (tag_id), its version as "<code>_<name>", and where its APK was downloaded.
 */
public class EMUApkTable implements Serializable {

    /**
     * Generated on insert and has no setter. A new object reads 0 until ORMLite writes the key
     * back after create.
     */
    @DatabaseField(generatedId = true)
    private int id;
    @DatabaseField
    private String apk_name;
    @DatabaseField
    private String down_url;
    @DatabaseField
    private String launch_name;
    @DatabaseField
    private String logo;
    @DatabaseField
    private String package_name;
    @DatabaseField
    private String release_date;
    @DatabaseField
    private String size;
    @DatabaseField
    private String tag_id;
    @DatabaseField
    private String team_info;
    /**
     * Holds the code and the name joined by an underscore. Splitting at the first '_' gives the
     * two parts: "12_1.3" gives code 12 and name 1.3.
     */
    @DatabaseField
    private String ver;
    @DatabaseField
    private String ver_compatible;
    @DatabaseField
    private String ver_info;
    /**
     * Filled on the device rather than from the plug-in list. It is the file system place of the
     * downloaded APK and stays null until a download is recorded.
     */
    @DatabaseField
    private String apkPath;
    /**
     * A plain int that is 0 on a new object, and 0 in any row stored before it was set.
     */
    @DatabaseField
    private int downloadFinish;

    public int getId() { return id; }
    public String getApk_name() { return apk_name; }
    public void setApk_name(String apk_name) { this.apk_name = apk_name; }
    public String getDown_url() { return down_url; }
    public void setDown_url(String down_url) { this.down_url = down_url; }
    public String getLaunch_name() { return launch_name; }
    public void setLaunch_name(String launch_name) { this.launch_name = launch_name; }
    public String getLogo() { return logo; }
    public void setLogo(String logo) { this.logo = logo; }
    public String getPackage_name() { return package_name; }
    public void setPackage_name(String package_name) { this.package_name = package_name; }
    public String getRelease_date() { return release_date; }
    public void setRelease_date(String release_date) { this.release_date = release_date; }
    public String getSize() { return size; }
    public void setSize(String size) { this.size = size; }
    public String getTag_id() { return tag_id; }
    public void setTag_id(String tag_id) { this.tag_id = tag_id; }
    public String getTeam_info() { return team_info; }
    public void setTeam_info(String team_info) { this.team_info = team_info; }
    public String getVer() { return ver; }
    public void setVer(String ver) { this.ver = ver; }
    public String getVer_compatible() { return ver_compatible; }
    public void setVer_compatible(String ver_compatible) { this.ver_compatible = ver_compatible; }
    public String getVer_info() { return ver_info; }
    public void setVer_info(String ver_info) { this.ver_info = ver_info; }
    public String getApkPath() { return apkPath; }
    public void setApkPath(String apkPath) { this.apkPath = apkPath; }
    public int getDownloadFinish() { return downloadFinish; }
    public void setDownloadFinish(int downloadFinish) { this.downloadFinish = downloadFinish; }
}
