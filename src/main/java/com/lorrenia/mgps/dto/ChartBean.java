/*
 * Wraps the chart list under messages and then data; either level may be null, so readers check
 * both before iterating.
 */
package com.lorrenia.mgps.dto;

import java.io.Serializable;
import java.util.List;

/** Answer of getChartData. */
public class ChartBean implements Serializable {
	private Messages messages;

	public Messages getMessages() {
		return messages;
	}

	public void setMessages(Messages messages) {
		this.messages = messages;
	}

	/** The charts. */
	public static class Messages implements Serializable {
		/**
		 * Each entry pairs a main bean with its sub list.
		 */
		private List<ChartDataBean> data;

		public List<ChartDataBean> getData() {
			return data;
		}

		public void setData(List<ChartDataBean> data) {
			this.data = data;
		}
	}
}
