/*
 * Response bean whose private content holds four strings: turnOrderRemark, flag, info and success.
 * Because content is private here, it is reached only through getContent and setContent.
 */
package com.zx.weipin.bean.common;

import com.zx.weipin.bean.BaseResponseBean;

public class CommonInfoBean extends BaseResponseBean {
    private CommonInfoContentBean content;

    public CommonInfoContentBean getContent() {
        return content;
    }

    public void setContent(CommonInfoContentBean content) {
        this.content = content;
    }

    /**
     * Non-static inner class, so constructing one outside the bean needs an enclosing
     * CommonInfoBean instance.
     */
    public class CommonInfoContentBean{
        private String  turnOrderRemark;

        public String getTurnOrderRemark() {
            return turnOrderRemark;
        }

        public void setTurnOrderRemark(String turnOrderRemark) {
            this.turnOrderRemark = turnOrderRemark;
        }

        public String getFlag() {
            return flag;
        }

        public String getInfo() {
            return info;
        }

        /**
         * success is held as a String, not a boolean, so any test of it compares text.
         */
        public String getSuccess() {
            return success;
        }

        public void setFlag(String flag) {
            this.flag = flag;
        }

        public void setInfo(String info) {
            this.info = info;
        }

        public void setSuccess(String success) {
            this.success = success;
        }

        private String flag;
        private String info;
        private String success;
    }
}
