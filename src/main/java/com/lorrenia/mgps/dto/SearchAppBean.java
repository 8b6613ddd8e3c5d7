package com.lorrenia.mgps.dto;

import java.io.Serializable;
import java.util.List;

/** Answer of getGameListData: one page of a collection's game list. */
public class SearchAppBean implements Serializable {
	private Messages messages;

	public Messages getMessages() {
		return messages;
	}

	public void setMessages(Messages messages) {
		this.messages = messages;
	}

	/** The games. */
	public static class Messages implements Serializable {
		private List<SearchDataBean> data;

		public List<SearchDataBean> getData() {
			return data;
		}

		public void setData(List<SearchDataBean> data) {
			this.data = data;
		}
	}
}
