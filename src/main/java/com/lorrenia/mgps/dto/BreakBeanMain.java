/*
 * Holds a collection's heading values as a plain mutable bean with no checks. Unset fields stay
 * null, so display code must handle a missing title, picture or text.
 */
package com.lorrenia.mgps.dto;

import java.io.Serializable;
import java.util.List;

/** Head of a collection: title, banner picture and text. */
public class BreakBeanMain implements Serializable {
	private String collection_title;
	private String tpl_pic;
	private String info;

	public String getCollection_title() {
		return collection_title;
	}

	public void setCollection_title(String collection_title) {
		this.collection_title = collection_title;
	}

	public String getTpl_pic() {
		return tpl_pic;
	}

	public void setTpl_pic(String tpl_pic) {
		this.tpl_pic = tpl_pic;
	}

	public String getInfo() {
		return info;
	}

	public void setInfo(String info) {
		this.info = info;
	}
}
