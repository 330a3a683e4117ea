/*
 * Carries one entry of a push-message history: the bill, the channel, the business object, the
 * message content and type, the operator, the send status and two date strings. The fields are
 * public and also have getters and setters, so either path changes the same values. The dates stay
 * as strings and are never parsed here. The Long fields can be null when a value is absent. The
 * int fields default to 0, so an unset int cannot be told apart from a real 0.
 */
package com.zx.weipin.bean.db;

public class HistoryPushInfosItemBean {
	/**
	 * string 电子单ID
	 */
	public String billId;
	/**
	 * string 渠道类型
	 */
	public String channelType;
	/**
	 * string 发送时间
	 */
	public String createDate;
	/**
	 * string 物流商Id
	 */
	public String expId;
	/**
	 * string 业务编号
	 */
	public String objId;
	/**
	 * string 业务类型
	 */
	public String objType;
	/**
	 * string 推送内容类型名称
	 */
	public String objTypeName;
	/**
	 * long 操作人
	 */
	public Long opId;
	/**
	 * string 发送时间
	 */
	public String sendDate;
	/**
	 * int 状态
	 */
	public int sendFlag;
	/**
	 * string 推送内容
	 */
	public String smsContent;
	/**
	 * long 推送消息的ID
	 */
	public Long smsId;
	/**
	 * int 推送类型
	 */
	public int smsType;
	/**
	 * string 推送类型名称
	 */
	public String smsTypeName;
	/**
	 * int 来源
	 */
	public int srcType;
	/**
	 * bigInt 模板 ID（预留）
	 */
	public Long templateId;

	public String getBillId() {
		return billId;
	}

	public String getChannelType() {
		return channelType;
	}

	/**
	 * Held as a plain string with no format check; it is returned exactly as it was set.
	 */
	public String getCreateDate() {
		return createDate;
	}

	public String getExpId() {
		return expId;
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

	/**
	 * Boxed, so it may be null; unboxing it into a long throws NullPointerException.
	 */
	public Long getOpId() {
		return opId;
	}

	public String getSendDate() {
		return sendDate;
	}

	/**
	 * Primitive, so it reads 0 when never set; this class gives no meaning to its codes.
	 */
	public int getSendFlag() {
		return sendFlag;
	}

	public String getSmsContent() {
		return smsContent;
	}

	/**
	 * May be null when the entry has no message id.
	 */
	public Long getSmsId() {
		return smsId;
	}

	public int getSmsType() {
		return smsType;
	}

	public String getSmsTypeName() {
		return smsTypeName;
	}

	public int getSrcType() {
		return srcType;
	}

	/**
	 * May be null when no template applies.
	 */
	public Long getTemplateId() {
		return templateId;
	}

	public void setBillId(String billId) {
		this.billId = billId;
	}

	public void setChannelType(String channelType) {
		this.channelType = channelType;
	}

	public void setCreateDate(String createDate) {
		this.createDate = createDate;
	}

	public void setExpId(String expId) {
		this.expId = expId;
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

	public void setOpId(Long opId) {
		this.opId = opId;
	}

	public void setSendDate(String sendDate) {
		this.sendDate = sendDate;
	}

	public void setSendFlag(int sendFlag) {
		this.sendFlag = sendFlag;
	}

	public void setSmsContent(String smsContent) {
		this.smsContent = smsContent;
	}

	public void setSmsId(Long smsId) {
		this.smsId = smsId;
	}

	public void setSmsType(int smsType) {
		this.smsType = smsType;
	}

	public void setSmsTypeName(String smsTypeName) {
		this.smsTypeName = smsTypeName;
	}

	public void setSrcType(int srcType) {
		this.srcType = srcType;
	}

	public void setTemplateId(Long templateId) {
		this.templateId = templateId;
	}

	@Override
	public String toString() {
		// Lists every field in declaration order, and null references print as "null". The full
		// smsContent is included, so the output grows with the message body.
		return "HistoryPushInfosItemBean [billId=" + billId + ", channelType="
				+ channelType + ", createDate=" + createDate + ", expId="
				+ expId + ", objId=" + objId + ", objType=" + objType
				+ ", objTypeName=" + objTypeName + ", opId=" + opId
				+ ", sendDate=" + sendDate + ", sendFlag=" + sendFlag
				+ ", smsContent=" + smsContent + ", smsId=" + smsId
				+ ", smsType=" + smsType + ", smsTypeName=" + smsTypeName
				+ ", srcType=" + srcType + ", templateId=" + templateId + "]";
	}

}
