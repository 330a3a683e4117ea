/*
 * Wraps a ModifyCarsContentBean as the content of a BaseResponseBean subclass.
 */
package com.zx.weipin.bean;

public class ModifyCarsBean extends BaseResponseBean {
	
	public ModifyCarsContentBean content;

	public ModifyCarsContentBean getContent() {
		return content;
	}

	public void setContent(ModifyCarsContentBean content) {
		this.content = content;
	}
	
}
