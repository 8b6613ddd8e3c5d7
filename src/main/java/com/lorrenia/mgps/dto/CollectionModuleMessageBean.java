/*
 * Middle layer of a collection template answer: modeltype is a string, and data lists the pages,
 * each with its own tpl_type and rows of blocks.
 */
package com.lorrenia.mgps.dto;

import java.io.Serializable;
import java.util.List;

/** The pages of a collection template answer. */
public class CollectionModuleMessageBean implements Serializable {
	private String modeltype;
	private List<CollectionModuleDataBean> data;

	public String getModeltype() {
		return modeltype;
	}

	public void setModeltype(String modeltype) {
		this.modeltype = modeltype;
	}

	public List<CollectionModuleDataBean> getData() {
		return data;
	}

	public void setData(List<CollectionModuleDataBean> data) {
		this.data = data;
	}
}
