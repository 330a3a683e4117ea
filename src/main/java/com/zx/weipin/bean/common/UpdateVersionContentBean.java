/*
 * Holds version update data as five strings (remark, updateType, verDesc, verNum and verPath) with
 * plain accessors and no checks.
 */
package com.zx.weipin.bean.common;

public class UpdateVersionContentBean {
    private String remark;
    private String updateType;
    private String verDesc;
    /**
     * verNum is a String, so String.compareTo orders versions by character: "1.10" sorts before
     * "1.9" because '1' is less than '9' at the third position.
     */
    private String verNum;
    private String verPath;

    public String getRemark() {
        return remark;
    }

    public String getUpdateType() {
        return updateType;
    }

    public String getVerDesc() {
        return verDesc;
    }

    public String getVerNum() {
        return verNum;
    }

    public String getVerPath() {
        return verPath;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public void setUpdateType(String updateType) {
        this.updateType = updateType;
    }

    public void setVerDesc(String verDesc) {
        this.verDesc = verDesc;
    }

    public void setVerNum(String verNum) {
        this.verNum = verNum;
    }

    public void setVerPath(String verPath) {
        this.verPath = verPath;
    }
}
