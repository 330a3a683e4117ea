/*
 * Response type that adds a StaticContentBean payload, in content, to the fields of
 * BaseResponseBean.
 */
package com.zx.weipin.bean.db;

import com.zx.weipin.bean.BaseResponseBean;

public class StaticBean extends BaseResponseBean {
	
	public StaticContentBean content;

	public StaticContentBean getContent() {
		return content;
	}

	public void setContent(StaticContentBean content) {
		this.content = content;
	}

}
