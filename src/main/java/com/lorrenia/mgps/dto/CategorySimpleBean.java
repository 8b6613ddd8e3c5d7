/*
 * Holds a category entry as a plain mutable bean in which every field is a String.
 */
package com.lorrenia.mgps.dto;

import java.io.Serializable;
import java.util.List;

/** One game category: id, title, icon, position and number of games. */
public class CategorySimpleBean implements Serializable {
	private String id;
	private String title;
	private String ico_remote;
	/**
	 * show_index and game_num are text, so sorting or counting needs a parse, and that parse
	 * throws NumberFormatException on null or non-numeric input.
	 */
	private String show_index;
	private String game_num;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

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

	public String getShow_index() {
		return show_index;
	}

	public void setShow_index(String show_index) {
		this.show_index = show_index;
	}

	public String getGame_num() {
		return game_num;
	}

	public void setGame_num(String game_num) {
		this.game_num = game_num;
	}
}
