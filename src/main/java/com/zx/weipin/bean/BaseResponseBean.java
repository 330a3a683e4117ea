/*
 * Carries the status, message and errorCode fields shared by server replies; subclasses add their
 * own content field.
 */
package com.zx.weipin.bean;

/**
 * 服务端返回的公共部分
 */
public class BaseResponseBean {
    public int status;
    public String message;
    public String errorCode;

    public int getStatus() {
        return status;
    }

    public String getMessage() {
        return message;
    }

    public String getErrorCode() {
        return errorCode;
    }
}
