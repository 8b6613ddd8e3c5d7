/*
 * Holds one game entry from a list answer, plus state kept beside it: the button shown, the
 * download type, the last progress sample and two download task references. The server values are
 * plain strings. The non-string fields start at 0, false or null until set. compareTo looks only
 * at whether downloadTask is set, so sorting moves entries that have a task ahead of the rest, and
 * a stable sort keeps each group's own order.
 */
package com.lorrenia.mgps.dto;

import java.io.Serializable;
import java.util.List;
import java.util.ArrayList;
import com.github.syvilia.android.app.downloader.DownloadTask;

/** One game of a collection or search answer, with the state of its download button and its download task. */
public class CollectionBeanSub implements Serializable, Comparable<CollectionBeanSub> {
	private String game_id;
	private String game_name;
	private String ico_remote;
	private String info;
	private String package_name;
	/**
	 * score_count, size and ver are strings, so any arithmetic or comparison on them must parse
	 * them first; parsing a null or non-numeric value throws.
	 */
	private String score_count;
	private String screenshot_pic;
	private String size;
	private String ver;
	private String ver_name;
	private String down_url_remote;
	private String cfg_down_url;
	private String cfg_ver;
	private String cfg_ver_name;
	private String battle_upload_pic;
	/**
	 * tag_info is typed ArrayList rather than List, so callers of setTag_info must pass an
	 * ArrayList.
	 */
	private ArrayList<TipBean> tag_info;
	/**
	 * butnShowType and downloadType are ints that stay 0 until set.
	 */
	private int butnShowType;
	private int downloadType;
	/**
	 * lastCompleteSize and lastTime form one progress sample; both start at 0, and nothing in this
	 * class updates them.
	 */
	private long lastCompleteSize;
	private long lastTime;
	private boolean fight;
	/**
	 * compareTo reads only downloadTask; downloadtaskDown is a second task reference that plays no
	 * part in ordering.
	 */
	private DownloadTask downloadTask;
	private DownloadTask downloadtaskDown;

	public String getGame_id() {
		return game_id;
	}

	public void setGame_id(String game_id) {
		this.game_id = game_id;
	}

	public String getGame_name() {
		return game_name;
	}

	public void setGame_name(String game_name) {
		this.game_name = game_name;
	}

	public String getIco_remote() {
		return ico_remote;
	}

	public void setIco_remote(String ico_remote) {
		this.ico_remote = ico_remote;
	}

	public String getInfo() {
		return info;
	}

	public void setInfo(String info) {
		this.info = info;
	}

	public String getPackage_name() {
		return package_name;
	}

	public void setPackage_name(String package_name) {
		this.package_name = package_name;
	}

	public String getScore_count() {
		return score_count;
	}

	public void setScore_count(String score_count) {
		this.score_count = score_count;
	}

	public String getScreenshot_pic() {
		return screenshot_pic;
	}

	public void setScreenshot_pic(String screenshot_pic) {
		this.screenshot_pic = screenshot_pic;
	}

	public String getSize() {
		return size;
	}

	public void setSize(String size) {
		this.size = size;
	}

	public String getVer() {
		return ver;
	}

	public void setVer(String ver) {
		this.ver = ver;
	}

	public String getVer_name() {
		return ver_name;
	}

	public void setVer_name(String ver_name) {
		this.ver_name = ver_name;
	}

	public String getDown_url_remote() {
		return down_url_remote;
	}

	public void setDown_url_remote(String down_url_remote) {
		this.down_url_remote = down_url_remote;
	}

	public String getCfg_down_url() {
		return cfg_down_url;
	}

	public void setCfg_down_url(String cfg_down_url) {
		this.cfg_down_url = cfg_down_url;
	}

	public String getCfg_ver() {
		return cfg_ver;
	}

	public void setCfg_ver(String cfg_ver) {
		this.cfg_ver = cfg_ver;
	}

	public String getCfg_ver_name() {
		return cfg_ver_name;
	}

	public void setCfg_ver_name(String cfg_ver_name) {
		this.cfg_ver_name = cfg_ver_name;
	}

	public String getBattle_upload_pic() {
		return battle_upload_pic;
	}

	public void setBattle_upload_pic(String battle_upload_pic) {
		this.battle_upload_pic = battle_upload_pic;
	}

	public ArrayList<TipBean> getTag_info() {
		return tag_info;
	}

	public void setTag_info(ArrayList<TipBean> tag_info) {
		this.tag_info = tag_info;
	}

	public int getButnShowType() {
		return butnShowType;
	}

	public void setButnShowType(int butnShowType) {
		this.butnShowType = butnShowType;
	}

	public int getDownloadType() {
		return downloadType;
	}

	public void setDownloadType(int downloadType) {
		this.downloadType = downloadType;
	}

	public long getLastCompleteSize() {
		return lastCompleteSize;
	}

	public void setLastCompleteSize(long lastCompleteSize) {
		this.lastCompleteSize = lastCompleteSize;
	}

	public long getLastTime() {
		return lastTime;
	}

	public void setLastTime(long lastTime) {
		this.lastTime = lastTime;
	}

	public boolean isFight() {
		return fight;
	}

	public void setFight(boolean fight) {
		this.fight = fight;
	}

	public DownloadTask getDownloadTask() {
		return downloadTask;
	}

	public void setDownloadTask(DownloadTask downloadTask) {
		this.downloadTask = downloadTask;
	}

	public DownloadTask getDownloadtaskDown() {
		return downloadtaskDown;
	}

	public void setDownloadtaskDown(DownloadTask downloadtaskDown) {
		this.downloadtaskDown = downloadtaskDown;
	}

	/** The battle lists' order: downloaded games first, the rest as they came. */
	@Override
	public int compareTo(CollectionBeanSub other) {
		// If this entry has a task and other has none, the call is Boolean.compare(false, true),
		// which returns -1, so this entry sorts first. If both have a task, or neither does, the
		// result is 0 whatever their other fields.
		return Boolean.compare(other.downloadTask != null, downloadTask != null);
	}
}
