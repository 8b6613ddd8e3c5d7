/*
 * Holds a special category entry as a plain mutable bean of Strings that carries the same link
 * field names as BannerBean.
 */
package com.lorrenia.mgps.dto;

import java.io.Serializable;
import java.util.List;

/** One special category and where a tap leads. */
public class CategorySpecialBean implements Serializable {
	private String title;
	private String ico_remote;
	/**
	 * link_type and jump_type are Strings here but ints in BannerBean, so shared code must parse
	 * them, and parsing null or non-numeric text throws NumberFormatException.
	 */
	private String link_type;
	private String jump_type;
	private String tpl_type;
	/**
	 * crc_link_type_val is stored beside link_type_val without any check between them.
	 */
	private String crc_link_type_val;
	private String link_type_val;

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getIco_remote() {
		return ico_remote;
	}

	public void setIco_remote(String ico_remote) {
		this.ico_remote = ico_remote;
	}

	public String getLink_type() {
		return link_type;
	}

	public void setLink_type(String link_type) {
		this.link_type = link_type;
	}

	public String getJump_type() {
		return jump_type;
	}

	public void setJump_type(String jump_type) {
		this.jump_type = jump_type;
	}

	public String getTpl_type() {
		return tpl_type;
	}

	public void setTpl_type(String tpl_type) {
		this.tpl_type = tpl_type;
	}

	public String getCrc_link_type_val() {
		return crc_link_type_val;
	}

	public void setCrc_link_type_val(String crc_link_type_val) {
		this.crc_link_type_val = crc_link_type_val;
	}

	public String getLink_type_val() {
		return link_type_val;
	}

	public void setLink_type_val(String link_type_val) {
		this.link_type_val = link_type_val;
	}
}
