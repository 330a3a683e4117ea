/*
 * Models a paged statistics response that extends BaseResponseBean. Its content field is a
 * DtatStatisItemBean, not the DtatStatisContentBean its name might suggest, and holds two lists:
 * appOrderDatass of DtatStatisContentBean rows and appReturnOrderDatass of AppReturnOrderDatass
 * rows, plus page, totalNum and hasNext for paging. Each row describes one month with counts and a
 * growth rate, all kept as Strings.
 */
package com.zx.weipin.bean;

import java.util.List;

public class DtatStatisBean extends BaseResponseBean {
	private DtatStatisItemBean content;

	/**
	 * One month's row for appOrderDatass: total, trade, house, way and return counts, with
	 * growthRate and growthRateType; every value is a String, so totals must be parsed before any
	 * arithmetic.
	 */
	public class DtatStatisContentBean {
		private String growthRate;
		private String growthRateType;
		private String houseOrderCount;
		private String month;
		private String returnCount;
		private String totalCount;
		private String tradeOrderCount;
		private String wayOrderCount;
		public String getGrowthRate() {
			return growthRate;
		}
		public String getGrowthRateType() {
			return growthRateType;
		}
		public String getHouseOrderCount() {
			return houseOrderCount;
		}
		public String getMonth() {
			return month;
		}
		public String getReturnCount() {
			return returnCount;
		}
		public String getTotalCount() {
			return totalCount;
		}
		public String getTradeOrderCount() {
			return tradeOrderCount;
		}
		public String getWayOrderCount() {
			return wayOrderCount;
		}
		public void setGrowthRate(String growthRate) {
			this.growthRate = growthRate;
		}
		public void setGrowthRateType(String growthRateType) {
			this.growthRateType = growthRateType;
		}
		public void setHouseOrderCount(String houseOrderCount) {
			this.houseOrderCount = houseOrderCount;
		}
		public void setMonth(String month) {
			this.month = month;
		}
		public void setReturnCount(String returnCount) {
			this.returnCount = returnCount;
		}
		public void setTotalCount(String totalCount) {
			this.totalCount = totalCount;
		}
		public void setTradeOrderCount(String tradeOrderCount) {
			this.tradeOrderCount = tradeOrderCount;
		}
		public void setWayOrderCount(String wayOrderCount) {
			this.wayOrderCount = wayOrderCount;
		}

	}
	
	/**
	 * Row type for appReturnOrderDatass; it repeats the month, return, total and growth fields of
	 * DtatStatisContentBean without the per-kind order counts, and the two classes share no
	 * parent, so code handling both needs separate paths.
	 */
	public class AppReturnOrderDatass{
		private String growthRate;
		private String growthRateType;
		private String month;
		private String returnCount;
		private String totalCount;
		public String getGrowthRate() {
			return growthRate;
		}
		public String getGrowthRateType() {
			return growthRateType;
		}
		public String getMonth() {
			return month;
		}
		public String getReturnCount() {
			return returnCount;
		}
		public String getTotalCount() {
			return totalCount;
		}
		public void setGrowthRate(String growthRate) {
			this.growthRate = growthRate;
		}
		public void setGrowthRateType(String growthRateType) {
			this.growthRateType = growthRateType;
		}
		public void setMonth(String month) {
			this.month = month;
		}
		public void setReturnCount(String returnCount) {
			this.returnCount = returnCount;
		}
		public void setTotalCount(String totalCount) {
			this.totalCount = totalCount;
		}
		
	}
	
	/**
	 * Page wrapper for both row lists; page, totalNum and hasNext default to 0, 0 and false until
	 * set, so an unset wrapper reports no further pages and both lists read null.
	 */
	public class DtatStatisItemBean{
		
		private List<DtatStatisContentBean> appOrderDatass;
		private List<AppReturnOrderDatass> appReturnOrderDatass;
		private boolean hasNext;
		private int page;
		private int totalNum;
		public List<DtatStatisContentBean> getAppOrderDatass() {
			return appOrderDatass;
		}
		public List<AppReturnOrderDatass> getAppReturnOrderDatass() {
			return appReturnOrderDatass;
		}

		public int getPage() {
			return page;
		}
		public int getTotalNum() {
			return totalNum;
		}
		public boolean isHasNext() {
			return hasNext;
		}
		public void setAppOrderDatass(List<DtatStatisContentBean> appOrderDatass) {
			this.appOrderDatass = appOrderDatass;
		}
		public void setAppReturnOrderDatass(
				List<AppReturnOrderDatass> appReturnOrderDatass) {
			this.appReturnOrderDatass = appReturnOrderDatass;
		}
		
		public void setHasNext(boolean hasNext) {
			this.hasNext = hasNext;
		}
		public void setPage(int page) {
			this.page = page;
		}
		public void setTotalNum(int totalNum) {
			this.totalNum = totalNum;
		}
		
	}

	public DtatStatisItemBean getContent() {
		return content;
	}

	public void setContent(DtatStatisItemBean content) {
		this.content = content;
	}

}
