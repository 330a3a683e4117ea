/*
 * Payload of StaticBean: two dictionary lists, items of StaticItemsBean and items2 of
 * StaticItemsNumBean, plus the numRows and totalNum counts. The lists stay null until set, and the
 * counts default to 0. Both counts are stored as given and are never computed from either list's
 * size.
 */
package com.zx.weipin.bean.db;

import java.util.List;

public class StaticContentBean {
	
	private List<StaticItemsBean> items;
	private List<StaticItemsNumBean> items2;
	private int numRows;
	private int totalNum;

	public List<StaticItemsBean> getItems() {
		return items;
	}

	public List<StaticItemsNumBean> getItems2() {
		return items2;
	}

	public int getNumRows() {
		return numRows;
	}

	public int getTotalNum() {
		return totalNum;
	}

	public void setItems(List<StaticItemsBean> items) {
		this.items = items;
	}

	public void setItems2(List<StaticItemsNumBean> items2) {
		this.items2 = items2;
	}
	
	public void setNumRows(int numRows) {
		this.numRows = numRows;
	}

	public void setTotalNum(int totalNum) {
		this.totalNum = totalNum;
	}

}
