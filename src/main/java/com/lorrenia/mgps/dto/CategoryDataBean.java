/*
 * Groups three category lists that the screen reads separately.
 */
package com.lorrenia.mgps.dto;

import java.io.Serializable;
import java.util.List;

/** The categories of the category screen. */
public class CategoryDataBean implements Serializable {
	/**
	 * simple and game_type share the element type CategorySimpleBean, while special uses its own
	 * bean that carries link fields.
	 */
	private List<CategorySimpleBean> simple;
	private List<CategorySpecialBean> special;
	private List<CategorySimpleBean> game_type;

	public List<CategorySimpleBean> getSimple() {
		return simple;
	}

	public void setSimple(List<CategorySimpleBean> simple) {
		this.simple = simple;
	}

	public List<CategorySpecialBean> getSpecial() {
		return special;
	}

	public void setSpecial(List<CategorySpecialBean> special) {
		this.special = special;
	}

	public List<CategorySimpleBean> getGame_type() {
		return game_type;
	}

	public void setGame_type(List<CategorySimpleBean> game_type) {
		this.game_type = game_type;
	}
}
