/*
 * Plain holder for four strings (codeName, codeValue, codeTypeAlias and remark), with an unchecked
 * getter and setter for each and a toString that prints all four.
 */
package com.zx.weipin.bean.common;

public class CodeNameValueBean {

    private String codeName;
    private String codeValue;
    private String codeTypeAlias;
    private String remark;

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

    /**
     * Builds text such as CodeNameValueBean{codeName='…', codeValue='…', …}; a field that was
     * never set prints as null inside the quotes, because string concatenation turns a null
     * reference into the word null.
     */
    @Override
    public String toString() {
        return "CodeNameValueBean{" +
                "codeName='" + codeName + '\'' +
                ", codeValue='" + codeValue + '\'' +
                ", codeTypeAlias='" + codeTypeAlias + '\'' +
                ", remark='" + remark + '\'' +
                '}';
    }
}
