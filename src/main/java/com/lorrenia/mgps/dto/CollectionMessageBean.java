/*
 * Middle layer of a collection answer: data lists the pages, reached as getMessages().getData()
 * from CollectionBean.
 */
package com.lorrenia.mgps.dto;

import java.io.Serializable;
import java.util.List;

/** The pages of a collection answer. */
public class CollectionMessageBean implements Serializable {
	private List<CollectionDataBean> data;

	public List<CollectionDataBean> getData() {
		return data;
	}

	public void setData(List<CollectionDataBean> data) {
		this.data = data;
	}
}
