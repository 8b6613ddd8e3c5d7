/*
 * One page of a collection answer: game_count is the total as a string, and info holds the page's
 * blocks, each a head with its games.
 */
package com.lorrenia.mgps.dto;

import java.io.Serializable;
import java.util.List;

/** One page of a collection. */
public class CollectionDataBean implements Serializable {
	private String game_count;
	private List<CollectionDataBeanInfo> info;

	public String getGame_count() {
		return game_count;
	}

	public void setGame_count(String game_count) {
		this.game_count = game_count;
	}

	public List<CollectionDataBeanInfo> getInfo() {
		return info;
	}

	public void setInfo(List<CollectionDataBeanInfo> info) {
		this.info = info;
	}
}
