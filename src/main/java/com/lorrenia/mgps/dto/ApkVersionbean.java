/*
 * Describes one downloadable apk, as an entry of the app or plugin list of APKVersionMainBean.
 * Every field is a String, set and read one to one with no checks.
 */
package com.lorrenia.mgps.dto;

/**
 * One version of the app or of a plug-in apk.
 */
public class ApkVersionbean {
    private String tag_id;
    private String apk_name;
    private String package_name;
    private String launch_name;
    /**
     * Held as text, so comparing it with an int version code, such as the ver of
     * APKVersionRequestargs, needs parsing first; compared as strings, "10" sorts before "9".
     */
    private String ver;
    /**
     * Also text, so it needs the same parsing as ver before any numeric comparison.
     */
    private String ver_compatible;
    private String ver_info;
    /**
     * Where the apk is fetched from; it is null when the answer lacked it, and a download step
     * must handle that.
     */
    private String down_url;
    private String logo;
    private String head_pic;
    /**
     * Size and release date stay as the given text, not numbers or dates, so any arithmetic or
     * sorting on them must parse them first.
     */
    private String size;
    private String release_date;
    private String team_info;

    public String getTag_id() {
        return tag_id;
    }

    public void setTag_id(String tag_id) {
        this.tag_id = tag_id;
    }

    public String getApk_name() {
        return apk_name;
    }

    public void setApk_name(String apk_name) {
        this.apk_name = apk_name;
    }

    public String getPackage_name() {
        return package_name;
    }

    public void setPackage_name(String package_name) {
        this.package_name = package_name;
    }

    public String getLaunch_name() {
        return launch_name;
    }

    public void setLaunch_name(String launch_name) {
        this.launch_name = launch_name;
    }

    public String getVer() {
        return ver;
    }

    public void setVer(String ver) {
        this.ver = ver;
    }

    public String getVer_compatible() {
        return ver_compatible;
    }

    public void setVer_compatible(String ver_compatible) {
        this.ver_compatible = ver_compatible;
    }

    public String getVer_info() {
        return ver_info;
    }

    public void setVer_info(String ver_info) {
        this.ver_info = ver_info;
    }

    public String getDown_url() {
        return down_url;
    }

    public void setDown_url(String down_url) {
        this.down_url = down_url;
    }

    public String getLogo() {
        return logo;
    }

    public void setLogo(String logo) {
        this.logo = logo;
    }

    public String getHead_pic() {
        return head_pic;
    }

    public void setHead_pic(String head_pic) {
        this.head_pic = head_pic;
    }

    public String getSize() {
        return size;
    }

    public void setSize(String size) {
        this.size = size;
    }

    public String getRelease_date() {
        return release_date;
    }

    public void setRelease_date(String release_date) {
        this.release_date = release_date;
    }

    public String getTeam_info() {
        return team_info;
    }

    public void setTeam_info(String team_info) {
        this.team_info = team_info;
    }
}
