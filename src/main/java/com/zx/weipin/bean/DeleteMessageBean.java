/*
 * Plain holder of a message's smsId and sendDate, both Strings; it extends no base class.
 */
package com.zx.weipin.bean;

public class DeleteMessageBean {
	private String sendDate;

	private String smsId;

	public String getSendDate() {
		return sendDate;
	}

	public String getSmsId() {
		return smsId;
	}

	public void setSendDate(String sendDate) {
		this.sendDate = sendDate;
	}

	public void setSmsId(String smsId) {
		this.smsId = smsId;
	}

}
