/*
 * Response bean that adds one public content field, an UpdateVersionContentBean, to what
 * BaseResponseBean declares.
 */
package com.zx.weipin.bean.common;

import com.zx.weipin.bean.BaseResponseBean;

public class UpdateVersionBean extends BaseResponseBean {
    public UpdateVersionContentBean content;

    public UpdateVersionContentBean getContent() {
        return content;
    }

    public void setContent(UpdateVersionContentBean content) {
        this.content = content;
    }
}
