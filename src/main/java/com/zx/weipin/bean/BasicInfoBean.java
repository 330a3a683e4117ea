/*
 * Extends BaseResponseBean with one content field of type BasicInfoContentBean, reachable directly
 * or through its getter and setter.
 */
package com.zx.weipin.bean;

public class BasicInfoBean extends BaseResponseBean {
	public BasicInfoContentBean content;

	public BasicInfoContentBean getContent() {
		return content;
	}

	public void setContent(BasicInfoContentBean content) {
		this.content = content;
	}




}
