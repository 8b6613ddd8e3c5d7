package com.lorrenia.mgps.dto;

import java.io.Serializable;
import java.util.List;
import com.github.syvilia.android.app.downloader.DownloadTask;

/** One game of a search answer and its download task. */
public class SearchDataBean implements Serializable {
	private String crc_sign_id;
	private String game_info_tpl_type;
	private DownloadTask downloadTask;

	public String getCrc_sign_id() {
		return crc_sign_id;
	}

	public void setCrc_sign_id(String crc_sign_id) {
		this.crc_sign_id = crc_sign_id;
	}

	public String getGame_info_tpl_type() {
		return game_info_tpl_type;
	}

	public void setGame_info_tpl_type(String game_info_tpl_type) {
		this.game_info_tpl_type = game_info_tpl_type;
	}

	public DownloadTask getDownloadTask() {
		return downloadTask;
	}

	public void setDownloadTask(DownloadTask downloadTask) {
		this.downloadTask = downloadTask;
	}
}
