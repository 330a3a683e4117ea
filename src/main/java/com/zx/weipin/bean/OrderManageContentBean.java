/*
 * Holds one batch of order items and a hasNext flag, which defaults to false and so reports no
 * further items until set; items stays null until setItems is called.
 */
package com.zx.weipin.bean;

import java.util.List;

public class OrderManageContentBean {

	private boolean hasNext;
	private List<OrderManageContentItemBean> items;
	
	public List<OrderManageContentItemBean> getItems() {
		return items;
	}
	
	public boolean isHasNext() {
		return hasNext;
	}
	
	public void setHasNext(boolean hasNext) {
		this.hasNext = hasNext;
	}
	
	public void setItems(List<OrderManageContentItemBean> items) {
		this.items = items;
	}
	
}
