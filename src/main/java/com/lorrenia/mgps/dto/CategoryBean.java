/*
 * Wraps the answer in two levels, messages and then data, so readers must check messages for null
 * before reaching the list, which may also be null.
 */
package com.lorrenia.mgps.dto;

import java.io.Serializable;
import java.util.List;

/** Answer of getCategoryListData. */
public class CategoryBean implements Serializable {
	private Messages messages;

	public Messages getMessages() {
		return messages;
	}

	public void setMessages(Messages messages) {
		this.messages = messages;
	}

	/** The category lists. */
	public static class Messages implements Serializable {
		private List<CategoryDataBean> data;

		public List<CategoryDataBean> getData() {
			return data;
		}

		public void setData(List<CategoryDataBean> data) {
			this.data = data;
		}
	}
}
