package com.lorrenia.mgps.dto;

import java.io.Serializable;
import java.util.List;

/** One tab of a platform's classify page: its title, where it leads and its first collection. */
public class ClassifyCommonDataBean implements Serializable {
	private CommonMainDataBean main;
	private List<SubAppDataBean> sub;
	private List<CollectionDataBean> first;

	public CommonMainDataBean getMain() {
		return main;
	}

	public void setMain(CommonMainDataBean main) {
		this.main = main;
	}

	public List<SubAppDataBean> getSub() {
		return sub;
	}

	public void setSub(List<SubAppDataBean> sub) {
		this.sub = sub;
	}

	public List<CollectionDataBean> getFirst() {
		return first;
	}

	public void setFirst(List<CollectionDataBean> first) {
		this.first = first;
	}
}
