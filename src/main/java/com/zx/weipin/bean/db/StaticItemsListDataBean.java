/*
 * One dictionary record inside a StaticItemsBean group: its value, name, description, alias,
 * remark and sort key. Every field is a String, sortId included, so ordering by sortId without
 * parsing it compares text: "10" sorts before "9". Each field is null until it is set.
 */
package com.zx.weipin.bean.db;

public class StaticItemsListDataBean {
	
	private String codeDesc; // 字典描述
	private String codeName;
	private String codeTypeAlias;
	private String codeValue;
	private String remark;
	private String sortId;

	public String getCodeDesc() {
		return codeDesc;
	}

	public String getCodeName() {
		return codeName;
	}

	public String getCodeTypeAlias() {
		return codeTypeAlias;
	}

	public String getCodeValue() {
		return codeValue;
	}

	public String getRemark() {
		return remark;
	}

	public String getSortId() {
		return sortId;
	}

	public void setCodeDesc(String codeDesc) {
		this.codeDesc = codeDesc;
	}

	public void setCodeName(String codeName) {
		this.codeName = codeName;
	}

	public void setCodeTypeAlias(String codeTypeAlias) {
		this.codeTypeAlias = codeTypeAlias;
	}

	public void setCodeValue(String codeValue) {
		this.codeValue = codeValue;
	}

	public void setRemark(String remark) {
		this.remark = remark;
	}

	public void setSortId(String sortId) {
		this.sortId = sortId;
	}

}
