/*
 * Extends BaseResponseBean with one IdentifyNumCodeContentBean whose only field, vaildCode, is a
 * long that reads 0 until set.
 */
package com.zx.weipin.bean;

public class IdentifyNumCodeBean extends BaseResponseBean {
	public IdentifyNumCodeContentBean content;

	public class IdentifyNumCodeContentBean {
		private long vaildCode;

		public long getVaildCode() {
			return vaildCode;
		}

		public void setVaildCode(long vaildCode) {
			this.vaildCode = vaildCode;
		}

	}

	public IdentifyNumCodeContentBean getContent() {
		return content;
	}

	public void setContent(IdentifyNumCodeContentBean content) {
		this.content = content;
	}

}
