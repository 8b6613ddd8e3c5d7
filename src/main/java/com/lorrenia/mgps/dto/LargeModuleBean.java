/*
 * Wraps a Messages object whose one field is a list of CommonListDataBean; both levels start null
 * and are set and read whole.
 */
package com.lorrenia.mgps.dto;

import java.io.Serializable;
import java.util.List;

/** Answer of getLargeModuleData: the tabs of a large module. */
public class LargeModuleBean implements Serializable {
	/**
	 * Null until set, so reading getMessages().getData() needs a null check at each level.
	 */
	private Messages messages;

	public Messages getMessages() {
		return messages;
	}

	public void setMessages(Messages messages) {
		this.messages = messages;
	}

	/** The tabs. */
	public static class Messages implements Serializable {
		private List<CommonListDataBean> data;

		public List<CommonListDataBean> getData() {
			return data;
		}

		public void setData(List<CommonListDataBean> data) {
			this.data = data;
		}
	}
}
