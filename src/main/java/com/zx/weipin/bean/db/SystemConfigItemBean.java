/*
 * One system configuration entry: its value, name, remark, system and id, all stored as strings
 * with no parsing or checks. Each field is null until set. A caller that needs a number or flag
 * from cfgValue must convert it itself.
 */
package com.zx.weipin.bean.db;

public class SystemConfigItemBean {
	
	/**
	 * 配置项业务值
	 */
	private String cfgValue;
	/**
	 * 配置项名称
	 */
	private String cfgName;
	/**
	 * 配置项备注
	 */
	private String cfgRemark;
	/**
	 * Has no description of its own; it is stored and returned exactly as it was set.
	 */
	private String cfgSystem;
	/**
	 * 配置项标示
	 */
	private String cfgId;
	
	public String getCfgId() {
		return cfgId;
	}

	public String getCfgName() {
		return cfgName;
	}

	public String getCfgRemark() {
		return cfgRemark;
	}

	public String getCfgSystem() {
		return cfgSystem;
	}

	public String getCfgValue() {
		return cfgValue;
	}

	public void setCfgId(String cfgId) {
		this.cfgId = cfgId;
	}

	public void setCfgName(String cfgName) {
		this.cfgName = cfgName;
	}

	public void setCfgRemark(String cfgRemark) {
		this.cfgRemark = cfgRemark;
	}

	public void setCfgSystem(String cfgSystem) {
		this.cfgSystem = cfgSystem;
	}

	public void setCfgValue(String cfgValue) {
		this.cfgValue = cfgValue;
	}

	@Override
    public String toString() {
	    // Lists all five fields, and null references print as "null".
	    return "UpdateVersionContentBean [cfgValue=" + cfgValue + ", cfgName="
	            + cfgName + ", cfgRemark=" + cfgRemark + ", cfgSystem="
	            + cfgSystem + ", cfgId=" + cfgId + "]";
    }
	

}
