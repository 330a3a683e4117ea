/*
 * Response bean that adds one public content field, a CommonAddressContentBean page of address
 * items, to what BaseResponseBean declares.
 */
package com.zx.weipin.bean.common;

import com.zx.weipin.bean.BaseResponseBean;

public class CommonAddressBean extends BaseResponseBean {
    public CommonAddressContentBean content;

    public CommonAddressContentBean getContent() {
        return content;
    }

    public void setContent(CommonAddressContentBean content) {
        this.content = content;
    }
}
