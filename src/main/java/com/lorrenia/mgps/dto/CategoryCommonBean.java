/*
 * Wraps one template string in three levels: messages, then data, then tpl_type. Each level can be
 * null, so reading the template needs a null check at every step.
 */
package com.lorrenia.mgps.dto;

import java.io.Serializable;
import java.util.List;

/** Answer of getCategoryCommonData: which template a linked entry opens. */
public class CategoryCommonBean implements Serializable {
	private Messages messages;

	public Messages getMessages() {
		return messages;
	}

	public void setMessages(Messages messages) {
		this.messages = messages;
	}

	/** The answer. */
	public static class Messages implements Serializable {
		private Data data;

		public Data getData() {
			return data;
		}

		public void setData(Data data) {
			this.data = data;
		}
	}

	/** The template. */
	public static class Data implements Serializable {
		/**
		 * tpl_type is free text, and the bean does not restrict which templates it names.
		 */
		private String tpl_type;

		public String getTpl_type() {
			return tpl_type;
		}

		public void setTpl_type(String tpl_type) {
			this.tpl_type = tpl_type;
		}
	}
}
