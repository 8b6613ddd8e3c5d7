/*
 * Holds the tab list as given: it may be null or empty, and the list is shared with whoever set
 * it.
 */
package com.lorrenia.mgps.dto;

import java.io.Serializable;
import java.util.List;

/** The tabs of a classify page. */
public class ClassifyMessageBean implements Serializable {
	private List<ClassifyCommonDataBean> data;

	public List<ClassifyCommonDataBean> getData() {
		return data;
	}

	public void setData(List<ClassifyCommonDataBean> data) {
		this.data = data;
	}
}
