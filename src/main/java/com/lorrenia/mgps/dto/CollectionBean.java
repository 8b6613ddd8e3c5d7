/*
 * Wraps a collection answer: messages holds the pages, each page holding blocks of games, all
 * reached through getMessages().
 */
package com.lorrenia.mgps.dto;

import java.io.Serializable;
import java.util.List;

/** Answer of getCollectionData. */
public class CollectionBean implements Serializable {
	private CollectionMessageBean messages;

	public CollectionMessageBean getMessages() {
		return messages;
	}

	public void setMessages(CollectionMessageBean messages) {
		this.messages = messages;
	}
}
