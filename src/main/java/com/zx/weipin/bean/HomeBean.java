/*
 * Models a response that extends BaseResponseBean with a single HomeContentBean of summary values:
 * forThePayment, isBindBankCard, messageCount, orderHistory, robOrderNum and stayCloseToSend.
 * content is public and also has a getter and setter, so it can be reached either way.
 */
package com.zx.weipin.bean;

public class HomeBean extends BaseResponseBean {
	public HomeContentBean content;

	/**
	 * Every value, including the counts and the isBindBankCard flag, is a String, so callers parse
	 * or compare text and must handle null for any field never set.
	 */
	public class HomeContentBean {
		private String forThePayment;
		private String isBindBankCard;
		private String messageCount;
		private String orderHistory;
		private String robOrderNum;
		private String stayCloseToSend;

		public String getForThePayment() {
			return forThePayment;
		}

		public String getIsBindBankCard() {
			return isBindBankCard;
		}

		public String getMessageCount() {
			return messageCount;
		}

		public String getOrderHistory() {
			return orderHistory;
		}

		public String getRobOrderNum() {
			return robOrderNum;
		}

		public String getStayCloseToSend() {
			return stayCloseToSend;
		}

		public void setForThePayment(String forThePayment) {
			this.forThePayment = forThePayment;
		}

		public void setIsBindBankCard(String isBindBankCard) {
			this.isBindBankCard = isBindBankCard;
		}

		public void setMessageCount(String messageCount) {
			this.messageCount = messageCount;
		}

		public void setOrderHistory(String orderHistory) {
			this.orderHistory = orderHistory;
		}

		public void setRobOrderNum(String robOrderNum) {
			this.robOrderNum = robOrderNum;
		}

		public void setStayCloseToSend(String stayCloseToSend) {
			this.stayCloseToSend = stayCloseToSend;
		}

	}

	public HomeContentBean getContent() {
		return content;
	}

	public void setContent(HomeContentBean content) {
		this.content = content;
	}
}
