/*
 * Models a response that extends BaseResponseBean and carries a single BindBankContentBean
 * describing a card binding: card number, holder name, identity number, bank, province and city
 * (each as an id plus a display name), a bill id and isBindBankCard. Content is private and is
 * read and written only through getContent and setContent.
 */
package com.zx.weipin.bean;

public class BindBankBean extends BaseResponseBean {
	private BindBankContentBean content;

	/**
	 * Province, city and bank each come as an id and a name kept in separate fields, so code that
	 * changes one should set its pair too; nothing here keeps them in step.
	 */
	public class BindBankContentBean {
		private String bankCardNum;
		private String bankCityId;
		private String bankCityName;
		private String bankId;
		private String bankName;
		private String bankProvinceId;
		private String bankProvinceName;
		private String billId;
		private String cardholderName;
		private String identityNum;
		/**
		 * Held as a String rather than a boolean, so a caller compares its text instead of testing
		 * it directly; it reads null until set.
		 */
		private String isBindBankCard;

		public String getBankCardNum() {
			return bankCardNum;
		}

		public String getBankCityId() {
			return bankCityId;
		}

		public String getBankCityName() {
			return bankCityName;
		}

		public String getBankId() {
			return bankId;
		}

		public String getBankName() {
			return bankName;
		}

		public String getBankProvinceId() {
			return bankProvinceId;
		}

		public String getBankProvinceName() {
			return bankProvinceName;
		}

		public String getBillId() {
			return billId;
		}

		public String getCardholderName() {
			return cardholderName;
		}

		public String getIdentityNum() {
			return identityNum;
		}

		public String getIsBindBankCard() {
			return isBindBankCard;
		}

		public void setBankCardNum(String bankCardNum) {
			this.bankCardNum = bankCardNum;
		}

		public void setBankCityId(String bankCityId) {
			this.bankCityId = bankCityId;
		}

		public void setBankCityName(String bankCityName) {
			this.bankCityName = bankCityName;
		}

		public void setBankId(String bankId) {
			this.bankId = bankId;
		}

		public void setBankName(String bankName) {
			this.bankName = bankName;
		}

		public void setBankProvinceId(String bankProvinceId) {
			this.bankProvinceId = bankProvinceId;
		}

		public void setBankProvinceName(String bankProvinceName) {
			this.bankProvinceName = bankProvinceName;
		}

		public void setBillId(String billId) {
			this.billId = billId;
		}

		public void setCardholderName(String cardholderName) {
			this.cardholderName = cardholderName;
		}

		public void setIdentityNum(String identityNum) {
			this.identityNum = identityNum;
		}

		public void setIsBindBankCard(String isBindBankCard) {
			this.isBindBankCard = isBindBankCard;
		}

	}

	public BindBankContentBean getContent() {
		return content;
	}

	public void setContent(BindBankContentBean content) {
		this.content = content;
	}

}
