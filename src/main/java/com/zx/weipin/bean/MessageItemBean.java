/*
 * Holds one entry of a message list as plain String fields, each reached through a getter and
 * setter pair with no logic, validation or conversion. Flag-like values such as isRead,
 * channelType and smsType stay as text, so callers compare them as strings, for example
 * "1".equals(getIsRead()), rather than as numbers. Several fields are noted as returned only when
 * smsType is 1, so for other types they can be null, and code reading them must allow for that.
 */
package com.zx.weipin.bean;

import java.io.Serializable;

/**
 * Implements Serializable so an item can be written whole by Java serialization; every field is a
 * String, which is itself serializable.
 */
public class MessageItemBean implements Serializable{

	private String  billId;      //标识id
    private String channelType;  // 0:系统推送;1:短信
    private String createDate;   // 最近一条发送时间(系统消息)
    private String isRead;       //是否已读1已读2未读(当smsType=1时才返回)
    private String objId;
    private String objType;      //采用递进式，如订单101，广告102。(当smsType=1时才返回)
    private String objTypeName;  //(当smsType=1时才返回)
    private String objectType;   //10代表运货 消息   103（运营活动）   104（级别变动）
    private String sendDate;     //(当smsType=1时才返回)
    /**
     * sendFlag pairs with sendFlagName as a code and its display text, and nothing in this class
     * keeps the two consistent; whoever sets one must set the other.
     */
    private String sendFlag;
    private String sendFlagName;
    private String smsContent;   //(当smsType=1时才返回)
    private String smsId;        //(当smsType=1时才返回)
    private String smsTitle;     //标题
    private String smsType;      //1货源 消息 2会员等级变化消息 3系统消息 10和objectType组合时代表运货 消息
    private String smsTypeName;

	public String getBillId() {
		return billId;
	}

	public String getChannelType() {
		return channelType;
	}

	public String getCreateDate() {
		return createDate;
	}

	public String getIsRead() {
		return isRead;
	}

	public String getObjId() {
		return objId;
	}

	public String getObjType() {
		return objType;
	}

	public String getObjTypeName() {
		return objTypeName;
	}

	public String getObjectType() {
		return objectType;
	}

	public String getSendDate() {
		return sendDate;
	}

	public String getSendFlag() {
		return sendFlag;
	}

	public String getSendFlagName() {
		return sendFlagName;
	}

	public String getSmsContent() {
		return smsContent;
	}

	public String getSmsId() {
		return smsId;
	}

	public String getSmsTitle() {
		return smsTitle;
	}

	public String getSmsType() {
		return smsType;
	}

	public String getSmsTypeName() {
		return smsTypeName;
	}

	/**
	 * Each setter stores the argument as given, so a null or empty string replaces any earlier
	 * value without complaint.
	 */
	public void setBillId(String billId) {
		this.billId = billId;
	}

	public void setChannelType(String channelType) {
		this.channelType = channelType;
	}

	public void setCreateDate(String createDate) {
		this.createDate = createDate;
	}

	public void setIsRead(String isRead) {
		this.isRead = isRead;
	}

	public void setObjId(String objId) {
		this.objId = objId;
	}

	public void setObjType(String objType) {
		this.objType = objType;
	}

	public void setObjTypeName(String objTypeName) {
		this.objTypeName = objTypeName;
	}

	public void setObjectType(String objectType) {
		this.objectType = objectType;
	}

	public void setSendDate(String sendDate) {
		this.sendDate = sendDate;
	}

	public void setSendFlag(String sendFlag) {
		this.sendFlag = sendFlag;
	}

	public void setSendFlagName(String sendFlagName) {
		this.sendFlagName = sendFlagName;
	}

	public void setSmsContent(String smsContent) {
		this.smsContent = smsContent;
	}

	public void setSmsId(String smsId) {
		this.smsId = smsId;
	}

	public void setSmsTitle(String smsTitle) {
		this.smsTitle = smsTitle;
	}

	public void setSmsType(String smsType) {
		this.smsType = smsType;
	}

	public void setSmsTypeName(String smsTypeName) {
		this.smsTypeName = smsTypeName;
	}
	
}
