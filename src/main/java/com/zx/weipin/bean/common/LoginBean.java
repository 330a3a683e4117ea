/*
 * Response bean that adds one public content field of type LoginContentBean to what
 * BaseResponseBean declares.
 */
package com.zx.weipin.bean.common;

import com.zx.weipin.bean.BaseResponseBean;

public class LoginBean extends BaseResponseBean {
    public LoginContentBean content;

    public LoginContentBean getContent() {
        return content;
    }

    public void setContent(LoginContentBean content) {
        this.content = content;
    }
}
