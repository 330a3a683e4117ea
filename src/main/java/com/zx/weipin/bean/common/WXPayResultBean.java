/*
 * Response bean whose private content holds a single isSuccessPay string, reached only through
 * getContent and setContent.
 */
package com.zx.weipin.bean.common;

import com.zx.weipin.bean.BaseResponseBean;

public class WXPayResultBean extends BaseResponseBean {

    private WXPayResultContentBean content;

    public WXPayResultContentBean getContent() {
        return content;
    }

    public void setContent(WXPayResultContentBean content) {
        this.content = content;
    }

    public class WXPayResultContentBean{
        /**
         * Kept as a String, not a boolean, so any check of it compares text; it is null until set.
         */
        private String isSuccessPay;

        public String getIsSuccessPay() {
            return isSuccessPay;
        }

        public void setIsSuccessPay(String isSuccessPay) {
            this.isSuccessPay = isSuccessPay;
        }
    }

}
