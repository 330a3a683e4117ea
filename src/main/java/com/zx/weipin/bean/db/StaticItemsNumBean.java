/*
 * Counterpart of StaticItemsBean used for the items2 list: it has the same codeType key, but its
 * records are StaticItemsListNumDataBean. listData stays null until set.
 */
package com.zx.weipin.bean.db;

import java.util.List;

public class StaticItemsNumBean {
	
	private String codeType; // 字典类型
	private List<StaticItemsListNumDataBean> listData; // 字典记录

	public String getCodeType() {
		return codeType;
	}

	public List<StaticItemsListNumDataBean> getListData() {
		return listData;
	}

	public void setCodeType(String codeType) {
		this.codeType = codeType;
	}

	public void setListData(List<StaticItemsListNumDataBean> listData) {
		this.listData = listData;
	}

}
