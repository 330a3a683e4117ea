/*
 * Holds the signed fields needed to launch a WeChat Pay request from the app, plus a flowId, all
 * read-only.
 */
package com.zx.weipin.bean.common;

/**
 * 微信支付的预支付订单
 */
public class AppPayReqData {
    /**
     * A boxed Long, so it is null when absent instead of zero.
     */
    private Long flowId;
    private String appid;
    private String partnerid;
    private String prepayid;
    /**
     * Named packageValue because package is a reserved word in Java and can't be used as a field
     * name.
     */
    private String packageValue;
    private String noncestr;
    private String timestamp;
    private String sign;

    public Long getFlowId() {
        return flowId;
    }

    public String getAppid() {
        return appid;
    }

    public String getPartnerid() {
        return partnerid;
    }

    public String getPrepayid() {
        return prepayid;
    }

    public String getPackageValue() {
        return packageValue;
    }

    public String getNoncestr() {
        return noncestr;
    }

    public String getTimestamp() {
        return timestamp;
    }

    public String getSign() {
        return sign;
    }
}
