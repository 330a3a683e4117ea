/*
 * One record inside a StaticItemsNumBean group, holding a config id and name, a dictId and a
 * remark. Every field is a String and stays null until set; nothing here checks or links the ids.
 */
package com.zx.weipin.bean.db;

public class StaticItemsListNumDataBean {
	
	private String dataCfgId; // 字典ID
	private String dataCfgName;
	private String dictId;
	private String remark;

	public String getDataCfgId() {
		return dataCfgId;
	}

	public String getDataCfgName() {
		return dataCfgName;
	}

	public String getDictId() {
		return dictId;
	}

	public String getRemark() {
		return remark;
	}

	public void setDataCfgId(String dataCfgId) {
		this.dataCfgId = dataCfgId;
	}

	public void setDataCfgName(String dataCfgName) {
		this.dataCfgName = dataCfgName;
	}

	public void setDictId(String dictId) {
		this.dictId = dictId;
	}

	public void setRemark(String remark) {
		this.remark = remark;
	}

}
