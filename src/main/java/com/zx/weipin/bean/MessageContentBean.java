/*
 * Top-level paged message list, used as MessageBean's content: items holds MessageItemBean rows,
 * with count, page, totalNum and hasNext alongside.
 */
package com.zx.weipin.bean;

import java.util.List;

public class MessageContentBean {
	/**
	 * count and totalNum are separate fields set independently; nothing here ties either to
	 * items.size(), and both default to 0.
	 */
	private int count;
	private List<MessageItemBean> items;
	private int page;
	private int totalNum;
	private boolean hasNext;
	public int getCount() {
		return count;
	}
	public List<MessageItemBean> getItems() {
		return items;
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
	public void setCount(int count) {
		this.count = count;
	}
	public void setHasNext(boolean hasNext) {
		this.hasNext = hasNext;
	}
	public void setItems(List<MessageItemBean> items) {
		this.items = items;
	}
	public void setPage(int page) {
		this.page = page;
	}
	public void setTotalNum(int totalNum) {
		this.totalNum = totalNum;
	}
	

}
