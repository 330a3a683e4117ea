/*
 * Extends BaseResponseBean with one private MessageContentBean, reached only through getContent
 * and setContent.
 */
package com.zx.weipin.bean;

public class MessageBean extends BaseResponseBean {
	private MessageContentBean content;

	public MessageContentBean getContent() {
		return content;
	}

	public void setContent(MessageContentBean content) {
		this.content = content;
	}

}
