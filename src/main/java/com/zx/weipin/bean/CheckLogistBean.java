/*
 * Models a response that extends BaseResponseBean with one CheckLogistContentBean, whose orderList
 * holds OrderList entries. Each entry carries a courier company code and name, a courier number,
 * an order state code and name, a tracking date and a content text, all as Strings.
 */
package com.zx.weipin.bean;

import java.util.List;

public class CheckLogistBean extends BaseResponseBean {

	private CheckLogistContentBean content;

	/**
	 * Despite its name, OrderList is one entry, not a list; its own content field is a String and
	 * is separate from the outer bean's content object.
	 */
	public class OrderList {
		private String content;
		private String courierCompany;
		private String courierCompanyName;
		private String courierNumber;
		private String orderState;
		private String orderStateName;
		private String trackingDate;

		public String getContent() {
			return content;
		}

		public String getCourierCompany() {
			return courierCompany;
		}

		public String getCourierCompanyName() {
			return courierCompanyName;
		}

		public String getCourierNumber() {
			return courierNumber;
		}

		public String getOrderState() {
			return orderState;
		}

		public String getOrderStateName() {
			return orderStateName;
		}

		public String getTrackingDate() {
			return trackingDate;
		}

		public void setContent(String content) {
			this.content = content;
		}

		public void setCourierCompany(String courierCompany) {
			this.courierCompany = courierCompany;
		}

		public void setCourierCompanyName(String courierCompanyName) {
			this.courierCompanyName = courierCompanyName;
		}

		public void setCourierNumber(String courierNumber) {
			this.courierNumber = courierNumber;
		}

		public void setOrderState(String orderState) {
			this.orderState = orderState;
		}

		public void setOrderStateName(String orderStateName) {
			this.orderStateName = orderStateName;
		}

		public void setTrackingDate(String trackingDate) {
			this.trackingDate = trackingDate;
		}

	}

	/**
	 * Only wraps the list; getOrderList returns the stored reference, so a caller changing that
	 * list changes this bean's list.
	 */
	public class CheckLogistContentBean {
		private List<OrderList> orderList;

		public List<OrderList> getOrderList() {
			return orderList;
		}

		public void setOrderList(List<OrderList> orderList) {
			this.orderList = orderList;
		}

	}

	public CheckLogistContentBean getContent() {
		return content;
	}

	public void setContent(CheckLogistContentBean content) {
		this.content = content;
	}

}
