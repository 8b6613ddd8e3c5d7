/*
 * Holds one game category for a listing as a plain mutable bean with no logic: its id, title, icon
 * address, display position and the number of games it has.
 */
package com.lorrenia.mgps.dto;

public class ClassifyGameTypeBean {
	private int id;
	private String title;
	private int game_count;
	private String ico_remote;
	/**
	 * Stored as text, so sorting on it as a string puts "10" before "2"; a caller that wants
	 * numeric order must parse it.
	 */
	private String show_index;

	/**
	 * The parameter order differs from the field order, and game_count comes last, after
	 * ico_remote and show_index.
	 */
	public ClassifyGameTypeBean(int id, String title, String ico_remote,String show_index,int game_count) {
		super();
		this.id = id;
		this.title = title;
		this.ico_remote = ico_remote;
		this.show_index=show_index;
		this.game_count=game_count;
	}

	public ClassifyGameTypeBean() {
		super();
	}

	public int getGame_count() {
		return game_count;
	}

	public String getIco_remote() {
		return ico_remote;
	}

	public int getId() {
		return id;
	}

	public String getShow_index() {
		return show_index;
	}

	public String getTitle() {
		return title;
	}

	public void setGame_count(int game_count) {
		this.game_count = game_count;
	}

	public void setIco_remote(String ico_remote) {
		this.ico_remote = ico_remote;
	}

	public void setId(int id) {
		this.id = id;
	}

	public void setShow_index(String show_index) {
		this.show_index = show_index;
	}

	public void setTitle(String title) {
		this.title = title;
	}
}
