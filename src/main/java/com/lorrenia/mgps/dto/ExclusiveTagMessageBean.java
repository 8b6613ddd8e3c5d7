/*
 * Middle layer of the tag answer: data holds the tags, null until set.
 */
package com.lorrenia.mgps.dto;

import java.io.Serializable;
import java.util.List;

/** The tags. */
public class ExclusiveTagMessageBean implements Serializable {
	private List<ExclusiveTagBean> data;

	public List<ExclusiveTagBean> getData() {
		return data;
	}

	public void setData(List<ExclusiveTagBean> data) {
		this.data = data;
	}
}
