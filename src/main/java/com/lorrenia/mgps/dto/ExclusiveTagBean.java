/*
 * Holds one tag's id and name as strings, both null until set; ExclusiveTagMessageBean lists these
 * tags.
 */
package com.lorrenia.mgps.dto;

import java.io.Serializable;
import java.util.List;

/** A tag of the tag filter. */
public class ExclusiveTagBean implements Serializable {
	private String id;
	private String name;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}
}
