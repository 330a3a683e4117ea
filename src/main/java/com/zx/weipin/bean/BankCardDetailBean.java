/*
 * Models a response that extends BaseResponseBean and holds one account record rather than a list:
 * content is a BankCardDetailContentBean with account name, number, bank name, bill id and branch
 * name, each a String stored as given.
 */
package com.zx.weipin.bean;

public class BankCardDetailBean extends BaseResponseBean {
	public BankCardDetailContentBean content;

	/**
	 * Inner, not static, so building one outside this class needs a BankCardDetailBean instance;
	 * every field reads null until set.
	 */
	public class BankCardDetailContentBean {
		private String acctName;
		private String acctNo;
		private String bankName;
		private String billId;
		private String branchName;

		public String getAcctName() {
			return acctName;
		}

		public String getAcctNo() {
			return acctNo;
		}

		public String getBankName() {
			return bankName;
		}

		public String getBillId() {
			return billId;
		}

		public String getBranchName() {
			return branchName;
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

		public void setBillId(String billId) {
			this.billId = billId;
		}

		public void setBranchName(String branchName) {
			this.branchName = branchName;
		}

	}

	public BankCardDetailContentBean getContent() {
		return content;
	}

	public void setContent(BankCardDetailContentBean content) {
		this.content = content;
	}

}
