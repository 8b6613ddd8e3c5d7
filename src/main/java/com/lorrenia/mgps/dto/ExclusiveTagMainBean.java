/*
 * Top of the tag answer; getMessages().getData() leads to the list of tags, and messages is null
 * if never set.
 */
package com.lorrenia.mgps.dto;

import java.io.Serializable;
import java.util.List;

/** Answer of getExclusiveTag. */
public class ExclusiveTagMainBean implements Serializable {
	private ExclusiveTagMessageBean messages;

	public ExclusiveTagMessageBean getMessages() {
		return messages;
	}

	public void setMessages(ExclusiveTagMessageBean messages) {
		this.messages = messages;
	}
}
