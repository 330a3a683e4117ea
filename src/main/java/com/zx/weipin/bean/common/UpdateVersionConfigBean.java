/*
 * Holds one configuration entry: a long cfgId, an int cfgSystem, and the three strings cfgName,
 * cfgRemark and cfgValue, each with a plain getter and setter.
 */
package com.zx.weipin.bean.common;

public class UpdateVersionConfigBean {
    
    private long cfgId;
    private String cfgName;
    private String cfgRemark;
    /**
     * cfgSystem is a primitive int, so it reads as 0 when not set, and cfgId likewise reads as 0L.
     */
    private int cfgSystem;
    private String cfgValue;

    public long getCfgId() {
        return cfgId;
    }

    public String getCfgName() {
        return cfgName;
    }

    public String getCfgRemark() {
        return cfgRemark;
    }

    public int getCfgSystem() {
        return cfgSystem;
    }

    public String getCfgValue() {
        return cfgValue;
    }

    public void setCfgId(long cfgId) {
        this.cfgId = cfgId;
    }

    public void setCfgName(String cfgName) {
        this.cfgName = cfgName;
    }

    public void setCfgRemark(String cfgRemark) {
        this.cfgRemark = cfgRemark;
    }

    public void setCfgSystem(int cfgSystem) {
        this.cfgSystem = cfgSystem;
    }

    public void setCfgValue(String cfgValue) {
        this.cfgValue = cfgValue;
    }

    /**
     * Lists the fields inside square brackets in the order cfgValue, cfgName, cfgRemark,
     * cfgSystem, cfgId, which is not their declaration order.
     */
    @Override
    public String toString() {
        return "UpdateVersionContentBean [cfgValue=" + cfgValue + ", cfgName=" + cfgName + ", cfgRemark=" + cfgRemark
				+ ", cfgSystem=" + cfgSystem + ", cfgId=" + cfgId + "]";
    }
}
