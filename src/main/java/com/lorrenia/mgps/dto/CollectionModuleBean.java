/*
 * Top of a collection template answer; messages carries the modeltype and the pages, reached
 * through getMessages().
 */
package com.lorrenia.mgps.dto;

import java.io.Serializable;
import java.util.List;

/** Answer of getCollectionModuleData. */
public class CollectionModuleBean implements Serializable {
	private CollectionModuleMessageBean messages;

	public CollectionModuleMessageBean getMessages() {
		return messages;
	}

	public void setMessages(CollectionModuleMessageBean messages) {
		this.messages = messages;
	}
}
