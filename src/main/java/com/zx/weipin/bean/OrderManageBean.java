/*
 * Wraps an OrderManageContentBean of order items as the content of a BaseResponseBean subclass.
 */
package com.zx.weipin.bean;

public class OrderManageBean extends BaseResponseBean {

	private OrderManageContentBean content;

	public OrderManageContentBean getContent() {
		return content;
	}

	public void setContent(OrderManageContentBean content) {
		this.content = content;
	}
	
}
