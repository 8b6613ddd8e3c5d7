/*
 * Holds one page of a template answer: game_count and tpl_type as strings, and the games arranged
 * in rows of blocks.
 */
package com.lorrenia.mgps.dto;

import java.io.Serializable;
import java.util.List;

/** One page of a collection template answer: its games in rows. */
public class CollectionModuleDataBean implements Serializable {
	private String game_count;
	private String tpl_type;
	/**
	 * A list of rows, each row itself a list of blocks, so a block is reached as
	 * info.get(row).get(column).
	 */
	private List<List<CollectionDataBeanInfo>> info;

	public String getGame_count() {
		return game_count;
	}

	public void setGame_count(String game_count) {
		this.game_count = game_count;
	}

	public String getTpl_type() {
		return tpl_type;
	}

	public void setTpl_type(String tpl_type) {
		this.tpl_type = tpl_type;
	}

	public List<List<CollectionDataBeanInfo>> getInfo() {
		return info;
	}

	public void setInfo(List<List<CollectionDataBeanInfo>> info) {
		this.info = info;
	}
}
