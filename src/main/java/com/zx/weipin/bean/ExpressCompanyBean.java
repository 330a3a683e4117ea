/*
 * Models a response that extends BaseResponseBean with a list of courier companies: content holds
 * an ExpressCompanyContentBean whose list field holds ExpressCompanyItemBean id and name pairs.
 */
package com.zx.weipin.bean;

import java.util.List;

public class ExpressCompanyBean extends BaseResponseBean {
	public ExpressCompanyContentBean content;
	

	/**
	 * Inner, not static, so it needs an ExpressCompanyBean instance to construct outside the outer
	 * class; both fields read null until set.
	 */
	public class ExpressCompanyItemBean {
		private String courierCompanyId;

		private String courierCompanyName;

		public String getCourierCompanyId() {
			return courierCompanyId;
		}

		public String getCourierCompanyName() {
			return courierCompanyName;
		}

		public void setCourierCompanyId(String courierCompanyId) {
			this.courierCompanyId = courierCompanyId;
		}

		public void setCourierCompanyName(String courierCompanyName) {
			this.courierCompanyName = courierCompanyName;
		}

	}

	public class ExpressCompanyContentBean {
		private List<ExpressCompanyItemBean> list;

		public List<ExpressCompanyItemBean> getList() {
			return list;
		}

		public void setList(List<ExpressCompanyItemBean> list) {
			this.list = list;
		}

	}

	public ExpressCompanyContentBean getContent() {
		return content;
	}

	public void setContent(ExpressCompanyContentBean content) {
		this.content = content;
	}
}
