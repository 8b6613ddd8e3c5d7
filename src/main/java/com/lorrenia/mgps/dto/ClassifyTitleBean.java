/*
 * Wraps ClassifyMessageBean under messages, which stays null when unset, so readers check it
 * before reading data.
 */
package com.lorrenia.mgps.dto;

import java.io.Serializable;
import java.util.List;

/** Answer of the classify-title calls. */
public class ClassifyTitleBean implements Serializable {
	private ClassifyMessageBean messages;

	public ClassifyMessageBean getMessages() {
		return messages;
	}

	public void setMessages(ClassifyMessageBean messages) {
		this.messages = messages;
	}
}
