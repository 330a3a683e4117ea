/*
 * Response bean whose public content field is an AppPayReqContentData, which in turn wraps one
 * AppPayReqData.
 */
package com.zx.weipin.bean.common;

import com.zx.weipin.bean.BaseResponseBean;

public class WeChatPayBean extends BaseResponseBean {
    public AppPayReqContentData content;

    public AppPayReqContentData getContent() {
        return content;
    }

    public void setContent(AppPayReqContentData content) {
        this.content = content;
    }
}
