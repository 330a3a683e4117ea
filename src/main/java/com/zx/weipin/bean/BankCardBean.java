/*
 * Models a response that extends BaseResponseBean and carries card entries two levels down:
 * content holds a BankCardItemsBean, whose items list holds BankCardContentBean records. Callers
 * reach an entry through getContent().getItems().get(i), and each level stays null until its
 * setter runs or the public field is assigned.
 */
package com.zx.weipin.bean;

import java.util.List;

public class BankCardBean extends BaseResponseBean {
	public BankCardItemsBean content;

	/**
	 * Non-static inner class, so code outside BankCardBean needs an outer instance to create one;
	 * the setters store values without any checks.
	 */
	public class BankCardContentBean {
		private String acctName;
		private String acctNo;
		private String bankName;
		private String imagePath;
		private String relSeq;


		public String getAcctName() {
			return acctName;
		}

		public String getAcctNo() {
			return acctNo;
		}

		public String getBankName() {
			return bankName;
		}

		public String getImagePath() {
			return imagePath;
		}

		public String getRelSeq() {
			return relSeq;
		}

		public void setAcctName(String acctName) {
			this.acctName = acctName;
		}

		public void setAcctNo(String acctNo) {
			this.acctNo = acctNo;
		}

		public void setBankName(String bankName) {
			this.bankName = bankName;
		}

		public void setImagePath(String imagePath) {
			this.imagePath = imagePath;
		}

		public void setRelSeq(String relSeq) {
			this.relSeq = relSeq;
		}

	}
	
	public class BankCardItemsBean{
		public List<BankCardContentBean> items;

		public List<BankCardContentBean> getItems() {
			return items;
		}

		public void setItems(List<BankCardContentBean> items) {
			this.items = items;
		}
		
	}

	public BankCardItemsBean getContent() {
		return content;
	}

	public void setContent(BankCardItemsBean content) {
		this.content = content;
	}

}
