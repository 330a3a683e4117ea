/*
 * Adds a RegistContentBean payload to the common status, message and errorCode fields.
 */
package com.zx.weipin.bean;

/**
 * 登录、注册和用户信息的返回
 */
public class RegistBean extends BaseResponseBean {
    private RegistContentBean content;

    public RegistContentBean getContent() {
        return content;
    }
}
