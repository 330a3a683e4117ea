/*
 * Payload of SystemConfigBean: a list of config entries plus totalNum. totalNum is stored as given
 * and never taken from items.size(), so the two can differ.
 */
package com.zx.weipin.bean.db;

import java.util.List;

public class SystemConfigContentBean {
	
	private List<SystemConfigItemBean> items;
	private int totalNum; // 总条数

	public List<SystemConfigItemBean> getItems() {
		return items;
	}

	public int getTotalNum() {
		return totalNum;
	}

	public void setItems(List<SystemConfigItemBean> items) {
		this.items = items;
	}

	public void setTotalNum(int totalNum) {
		this.totalNum = totalNum;
	}

}
