/*
 * Serializable holder for four registration request Strings, a courier type, a login password, a
 * bill id and a verify code, each stored and returned unchanged without checks.
 */
package com.zx.weipin.bean.request;

import java.io.Serializable;

/**
 * With no toString override, printing this object gives only the default class name and hash, not
 * any field values.
 */
public class RequestRegistBean implements Serializable {
    private String courierType;
     private String  loginPwd;
    private String billId;
    private String verifyCode;

    public String getBillId() {
        return billId;
    }

    public String getCourierType() {
        return courierType;
    }

    public String getLoginPwd() {
        return loginPwd;
    }

    public String getVerifyCode() {
        return verifyCode;
    }

    public void setBillId(String billId) {
        this.billId = billId;
    }

    public void setCourierType(String courierType) {
        this.courierType = courierType;
    }

    public void setLoginPwd(String loginPwd) {
        this.loginPwd = loginPwd;
    }

    public void setVerifyCode(String verifyCode) {
        this.verifyCode = verifyCode;
    }
}
