/*
 * Models a response that extends BaseResponseBean and holds one summary object,
 * BillsAllContentBean, with four String totals for today's finished and withdrawal orders, each
 * given as a cash amount and a count. Unlike some sibling beans, content here is private, so
 * callers go through getContent and setContent.
 */
package com.zx.weipin.bean;

public class BillsAllBean extends BaseResponseBean{

	/**
	 * Counts and cash amounts are kept as String, so any sum or comparison needs parsing first;
	 * each field is null until set.
	 */
	public class BillsAllContentBean{
		private String todayFinishedOrderCash;
		private String todayFinishedOrderNum;
		private String todayWithdrawalOrderCash;
		private String todayWithdrawalOrderNum;
		public String getTodayFinishedOrderCash() {
			return todayFinishedOrderCash;
		}
		public String getTodayFinishedOrderNum() {
			return todayFinishedOrderNum;
		}
		public String getTodayWithdrawalOrderCash() {
			return todayWithdrawalOrderCash;
		}
		public String getTodayWithdrawalOrderNum() {
			return todayWithdrawalOrderNum;
		}
		public void setTodayFinishedOrderCash(String todayFinishedOrderCash) {
			this.todayFinishedOrderCash = todayFinishedOrderCash;
		}
		public void setTodayFinishedOrderNum(String todayFinishedOrderNum) {
			this.todayFinishedOrderNum = todayFinishedOrderNum;
		}
		public void setTodayWithdrawalOrderCash(String todayWithdrawalOrderCash) {
			this.todayWithdrawalOrderCash = todayWithdrawalOrderCash;
		}
		public void setTodayWithdrawalOrderNum(String todayWithdrawalOrderNum) {
			this.todayWithdrawalOrderNum = todayWithdrawalOrderNum;
		}
		
	}
	
	private BillsAllContentBean content;

	public BillsAllContentBean getContent() {
		return content;
	}

	public void setContent(BillsAllContentBean content) {
		this.content = content;
	}
	
	
}
