package com.lorrenia.mgps.dto;

import java.io.Serializable;
import java.util.List;

/** One block of a collection: its head and its games. */
public class CollectionDataBeanInfo implements Serializable {
	private BreakBeanMain main;
	private List<CollectionBeanSub> sub;

	public BreakBeanMain getMain() {
		return main;
	}

	public void setMain(BreakBeanMain main) {
		this.main = main;
	}

	public List<CollectionBeanSub> getSub() {
		return sub;
	}

	public void setSub(List<CollectionBeanSub> sub) {
		this.sub = sub;
	}
}
