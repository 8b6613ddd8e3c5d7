/*
 * Heads one list block: title, pictures, its position and a count, all kept as strings with plain
 * getters and setters.
 */
package com.lorrenia.mgps.dto;

import java.io.Serializable;
import java.util.List;

/** Head of a list block: title, picture, position and how many games it holds. */
public class CommonMainDataBean implements Serializable {
	private String title;
	private String pic_remote;
	private String tpl_pic;
	/**
	 * index_number and setup_count are strings, so ordering blocks by position or summing counts
	 * needs parsing; Integer.parseInt on a null or non-numeric value throws.
	 */
	private String index_number;
	private String setup_count;

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getPic_remote() {
		return pic_remote;
	}

	public void setPic_remote(String pic_remote) {
		this.pic_remote = pic_remote;
	}

	public String getTpl_pic() {
		return tpl_pic;
	}

	public void setTpl_pic(String tpl_pic) {
		this.tpl_pic = tpl_pic;
	}

	public String getIndex_number() {
		return index_number;
	}

	public void setIndex_number(String index_number) {
		this.index_number = index_number;
	}

	public String getSetup_count() {
		return setup_count;
	}

	public void setSetup_count(String setup_count) {
		this.setup_count = setup_count;
	}
}
