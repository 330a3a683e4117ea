/*
 * Models a paged bill listing that extends BaseResponseBean: content is a BillsContentBean holding
 * one page of BillsItemBean rows together with a month cash total and paging data. A caller reads
 * getContent().getItems() for the rows and uses page, totalNum and hasNext to decide whether to
 * request another page.
 */
package com.zx.weipin.bean;

import java.util.List;

public class BillsBean extends BaseResponseBean {
	private BillsContentBean content;

	/**
	 * Non-static inner class; page and totalNum default to 0 and hasNext to false, so a content
	 * object whose paging fields were never set reads as page 0 with no following page, and items
	 * stays null.
	 */
	public class BillsContentBean {
		private List<BillsItemBean> items;
		private String monthBillCashAmount;
		private int page;
		private int totalNum;

		public List<BillsItemBean> getItems() {
			return items;
		}

		public String getMonthBillCashAmount() {
			return monthBillCashAmount;
		}

		public int getPage() {
			return page;
		}

		public int getTotalNum() {
			return totalNum;
		}

		public void setItems(List<BillsItemBean> items) {
			this.items = items;
		}

		public void setMonthBillCashAmount(String monthBillCashAmount) {
			this.monthBillCashAmount = monthBillCashAmount;
		}

		public void setPage(int page) {
			this.page = page;
		}

		public void setTotalNum(int totalNum) {
			this.totalNum = totalNum;
		}

		public boolean isHasNext() {
			return hasNext;
		}

		public void setHasNext(boolean hasNext) {
			this.hasNext = hasNext;
		}

		private boolean hasNext;

	}

	/**
	 * One bill row; amount, order type and date are all Strings stored as given, so any formatting
	 * or arithmetic falls to the caller.
	 */
	public class BillsItemBean {
		private String actualAmount;
		private String orderId;
		private String orderType;
		private String orderTypeName;
		private String relSeq;
		private String takeDate;

		public String getActualAmount() {
			return actualAmount;
		}

		public String getOrderId() {
			return orderId;
		}

		public String getOrderType() {
			return orderType;
		}

		public String getOrderTypeName() {
			return orderTypeName;
		}

		public String getRelSeq() {
			return relSeq;
		}

		public String getTakeDate() {
			return takeDate;
		}

		public void setActualAmount(String actualAmount) {
			this.actualAmount = actualAmount;
		}

		public void setOrderId(String orderId) {
			this.orderId = orderId;
		}

		public void setOrderType(String orderType) {
			this.orderType = orderType;
		}

		public void setOrderTypeName(String orderTypeName) {
			this.orderTypeName = orderTypeName;
		}

		public void setRelSeq(String relSeq) {
			this.relSeq = relSeq;
		}

		public void setTakeDate(String takeDate) {
			this.takeDate = takeDate;
		}

	}

	public BillsContentBean getContent() {
		return content;
	}

	public void setContent(BillsContentBean content) {
		this.content = content;
	}

}
