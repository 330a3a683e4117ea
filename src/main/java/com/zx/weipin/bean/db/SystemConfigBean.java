/*
 * Response type that adds a SystemConfigContentBean payload, in content, to the fields of
 * BaseResponseBean.
 */
package com.zx.weipin.bean.db;

import com.zx.weipin.bean.BaseResponseBean;

public class SystemConfigBean extends BaseResponseBean {
	
	public SystemConfigContentBean content;

	public SystemConfigContentBean getContent() {
		return content;
	}

	public void setContent(SystemConfigContentBean content) {
		this.content = content;
	}

}
