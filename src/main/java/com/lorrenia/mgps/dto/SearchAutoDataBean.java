/*
 * Carries a single field, the suggested game's name, which is read and written as a plain String
 * with no checks.
 */
package com.lorrenia.mgps.dto;

import java.io.Serializable;
import java.util.List;

/** One search suggestion. */
public class SearchAutoDataBean implements Serializable {
	private String game_name;

	public String getGame_name() {
		return game_name;
	}

	public void setGame_name(String game_name) {
		this.game_name = game_name;
	}
}
