/*
 * A mutable holder for one list entry, read and written through plain getters and setters. The
 * link fields describe where a tap goes, and the nested GameInfo describes what the entry shows.
 * Every field is a String, counts and sizes included, so any arithmetic on them needs parsing
 * first. All fields start null until they are set.
 */
package com.lorrenia.mgps.dto;

import java.io.Serializable;
import java.util.List;

/** One entry of a list block: where a tap leads (link and jump type, template, linked id) and the game it shows. */
public class SubAppDataBean implements Serializable {
	private String link_type;
	private String jump_type;
	private String tpl_type;
	/**
	 * Stored apart from link_type_val; neither value is derived from the other here, so a writer
	 * must set both to keep them in step.
	 */
	private String crc_link_type_val;
	private String link_type_val;
	/**
	 * Null until set, so a reader must check it before reading any game fields.
	 */
	private GameInfo game_info;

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

	public GameInfo getGame_info() {
		return game_info;
	}

	public void setGame_info(GameInfo game_info) {
		this.game_info = game_info;
	}

	/** The game an entry shows. */
	public static class GameInfo implements Serializable {
		private String game_name;
		private String ico_remote;
		private String info;
		/**
		 * down_count and down_count_manual are kept side by side; which one is shown is left to
		 * the reader, as this class holds both unchanged.
		 */
		private String down_count;
		private String down_count_manual;
		/**
		 * The same pairing as the download counts, a score and its manual value, both kept as
		 * text.
		 */
		private String score_count;
		private String score_count_manual;
		private String appSize;

		public String getGame_name() {
			return game_name;
		}

		public void setGame_name(String game_name) {
			this.game_name = game_name;
		}

		public String getIco_remote() {
			return ico_remote;
		}

		public void setIco_remote(String ico_remote) {
			this.ico_remote = ico_remote;
		}

		public String getInfo() {
			return info;
		}

		public void setInfo(String info) {
			this.info = info;
		}

		public String getDown_count() {
			return down_count;
		}

		public void setDown_count(String down_count) {
			this.down_count = down_count;
		}

		public String getDown_count_manual() {
			return down_count_manual;
		}

		public void setDown_count_manual(String down_count_manual) {
			this.down_count_manual = down_count_manual;
		}

		public String getScore_count() {
			return score_count;
		}

		/**
		 * Unlike the other fields, the two score fields have getters but no setters, so they
		 * cannot be set through this class.
		 */
		public String getScore_count_manual() {
			return score_count_manual;
		}

		/**
		 * A text size whose unit is not fixed by this class.
		 */
		public String getAppSize() {
			return appSize;
		}

		public void setAppSize(String appSize) {
			this.appSize = appSize;
		}
	}
}
