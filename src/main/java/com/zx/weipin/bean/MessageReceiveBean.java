/*
 * Carries one message pushed from the server, with text fields plus a numeric id and type, and a
 * toString that prints every field on one line. It has no behaviour beyond storing and returning
 * values.
 */
package com.zx.weipin.bean;

import java.io.Serializable;

/**
 * 收到服务器消息的实体类
 */

public class MessageReceiveBean implements Serializable{

    private String objType;     //货源对象类型 10集运 20拼车
    private String objTypeName; //货源对象类型名称
    private String sendDate;    //发送时间
    private String smsContent;  //消息内容
    /**
     * smsId and smsType are primitives, so an instance whose setters were never called reports 0
     * for both, whereas the String fields report null.
     */
    private long smsId;         //id
    private int smsType;        //消息类型 1货源推送 2会员等级变化 3系统通知
    private String smsTypeName; //消息类型名称

    public String getObjType() {
        return objType;
    }

    public String getObjTypeName() {
        return objTypeName;
    }

    public String getSendDate() {
        return sendDate;
    }

    public String getSmsContent() {
        return smsContent;
    }

    public long getSmsId() {
        return smsId;
    }

    public int getSmsType() {
        return smsType;
    }

    public String getSmsTypeName() {
        return smsTypeName;
    }

    public void setObjType(String objType) {
        this.objType = objType;
    }

    public void setObjTypeName(String objTypeName) {
        this.objTypeName = objTypeName;
    }

    public void setSendDate(String sendDate) {
        this.sendDate = sendDate;
    }

    public void setSmsContent(String smsContent) {
        this.smsContent = smsContent;
    }

    public void setSmsId(long smsId) {
        this.smsId = smsId;
    }

    public void setSmsType(int smsType) {
        this.smsType = smsType;
    }

    public void setSmsTypeName(String smsTypeName) {
        this.smsTypeName = smsTypeName;
    }

    @Override
    public String toString() {
        // Builds the text by string concatenation, so a null field prints as the word null; for
        // example an unset bean gives smsId=0, smsContent='null'. Fields appear in a different
        // order from their declarations.
        return "MessageReceiveBean{" +
                "smsId=" + smsId +
                ", smsContent='" + smsContent + '\'' +
                ", smsType=" + smsType +
                ", smsTypeName='" + smsTypeName + '\'' +
                ", objType='" + objType + '\'' +
                ", objTypeName='" + objTypeName + '\'' +
                ", sendDate='" + sendDate + '\'' +
                '}';
    }
}
