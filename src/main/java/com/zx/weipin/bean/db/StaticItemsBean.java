/*
 * One dictionary group: codeType names the type and listData holds its records. listData stays
 * null until set, so check it before iterating.
 */
package com.zx.weipin.bean.db;

import java.util.List;

public class StaticItemsBean {
	
	private String codeType; // 字典类型
	private List<StaticItemsListDataBean> listData; // 字典记录

	public String getCodeType() {
		return codeType;
	}

	public List<StaticItemsListDataBean> getListData() {
		return listData;
	}

	public void setCodeType(String codeType) {
		this.codeType = codeType;
	}

	public void setListData(List<StaticItemsListDataBean> listData) {
		this.listData = listData;
	}

}
