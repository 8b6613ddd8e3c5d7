/*
 * Pairs a main bean with a list of sub beans; both start null and are stored by reference, not
 * copied.
 */
package com.lorrenia.mgps.dto;

import java.io.Serializable;
import java.util.List;

/** One chart: its title and where it leads. */
public class ChartDataBean implements Serializable {
	private CommonMainDataBean main;
	private List<SubAppDataBean> sub;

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
}
