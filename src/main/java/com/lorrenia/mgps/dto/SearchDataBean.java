package com.lorrenia.mgps.dto;

/** One game of a game-list or search answer: a collection game with its detail id and template. */
public class SearchDataBean extends CollectionBeanSub {
	private String crc_sign_id;
	private String game_info_tpl_type;

	public String getCrc_sign_id() {
		return crc_sign_id;
	}

	public void setCrc_sign_id(String crc_sign_id) {
		this.crc_sign_id = crc_sign_id;
	}

	public String getGame_info_tpl_type() {
		return game_info_tpl_type;
	}

	public void setGame_info_tpl_type(String game_info_tpl_type) {
		this.game_info_tpl_type = game_info_tpl_type;
	}
}
