/*
 * Describes one order in detail: the outer class carries an OrderDetailContentBean as its content,
 * and that inner class holds addresses, contacts, waybill and courier numbers, prices, timestamps,
 * state codes and a list of receipt images. All values except the image list are Strings returned
 * and stored unchanged by plain accessors, so callers parse numbers and dates themselves and treat
 * any unset field as null. The inner class is non-static, so it can only be created through an
 * enclosing OrderDetailBean instance.
 */
package com.zx.weipin.bean;

import java.util.List;

public class OrderDetailBean extends BaseResponseBean {

	private OrderDetailContentBean content;

	public OrderDetailContentBean getContent() {
		return content;
	}

	public void setContent(OrderDetailContentBean content) {
		this.content = content;
	}

	/**
	 * Holds values only; nothing here derives one field from another, so a value like lastPrices
	 * is stored as received and is never recomputed from firstPrice and lastPrice.
	 */
	public class OrderDetailContentBean {
		
		/**
		 * abnormalState, isRefused and orderDispatchType are codes kept as text; the class defines
		 * no constants for them, so their meaning rests with the code that sets and reads them.
		 */
		private String abnormalState;
		private String address;               //目的地址
		private String amount;
		private String authNoPassReason; 
		/**
		 * Dates and times such as billingDate, dispatchDate, lastDate, opdate, receTime and
		 * takeCashDate are plain strings in whatever format they were set with; no parsing or time
		 * zone handling happens here.
		 */
		private String billingDate;           //计费时间
		private String consigneeBill;         //收货运单号
		private String consigneeLinkmanName;  //收货联系人
		private String consigneeTelephone;    //收货联系电话
		private String consignorBill;         //发货运单号
		private String consignorLinkmanName;  //发货联系人
		private String consignorTelephone;    //发货联系电话
		private String courierCompanyName;    //快递公司名
		private String courierNumber;         //快递单号
		private String diff;
		private String dispatchDate;          //发车时间
		private String distLinkBill;          //配送单号
		private String distributionOrgName;   //云商分部
		private String firstPrice;            //报价
		private String goodsName;             //货物信息
		/**
		 * hour and minutes are strings like every other amount here, so combining them with amount
		 * needs parsing, and a null in any of them must be handled first.
		 */
		private String hour;                  //等时间计费一小时 计费金额
		/**
		 * The setter keeps the list reference it is given and the getter returns that same list,
		 * so changes a caller makes to it show through the bean; an unset list is null rather than
		 * empty, so iterate only after a null check.
		 */
		private List<ImgList> imgList;        //签收单
		private String isRefused;
		private String lastDate;              //发单时间
		private String lastPrice;             //调价
		private String lastPrices;            //调价后最终报价
		/**
		 * limitTime is text, so any countdown built from it must parse the value and decide what
		 * to do when it is empty or negative.
		 */
		private String limitTime;             //拍摄时间倒计时

		private String minutes;               //等几分钟 计费金额
		
		/**
		 * number and orderNum are separate identifiers with separate setters; neither is checked
		 * against the other.
		 */
		private String number;                //运单号
		private String opdate;                //接单时间
		private String orderDispatchType;
		/**
		 * orderExtendState holds the code and orderExtendStateName its label; they are set
		 * separately and may disagree.
		 */
		private String orderExtendState;      //订单扩展状态 10 定位信息 20等时间 30等卸空
		private String orderExtendStateName;
		private String orderNum;              //订单号
		/**
		 * orderType is compared as text, for example "10".equals(getOrderType()); calling equals
		 * on the field itself when it is null throws NullPointerException.
		 */
		private String orderType;             //订单类型 10集运 20拼车
		private String receTime;              //接单时间 
		/**
		 * remark and remarks are two distinct fields with separate accessors; setting one leaves
		 * the other unchanged.
		 */
		private String remark;
		private String remarks;
		/**
		 * signImgId and signImgUrl are stored independently of imgList; updating one does not
		 * touch the others.
		 */
		private String signImgId;             //签收单图片id
        private String signImgUrl;            //签收单图片Url
        private String sourceAddress;         //配货地址
        /**
         * starLevel is text with no range check, so a caller drawing stars must parse it and clamp
         * it to its own limits.
         */
        private String starLevel;             //星级
        private String takeCashDate;          //取现金时间
        private String weight;                //重量(吨)

		/**
		 * Getters return fields as stored, null when never set.
		 */
		public String getAbnormalState() {
			return abnormalState;
		}

		public String getAddress() {
			return address;
		}

		public String getAmount() {
			return amount;
		}

		public String getAuthNoPassReason() {
			return authNoPassReason;
		}

		public String getBillingDate() {
			return billingDate;
		}

		public String getConsigneeBill() {
			return consigneeBill;
		}

		public String getConsigneeLinkmanName() {
			return consigneeLinkmanName;
		}

		public String getConsigneeTelephone() {
			return consigneeTelephone;
		}

		public String getConsignorBill() {
			return consignorBill;
		}

		public String getConsignorLinkmanName() {
			return consignorLinkmanName;
		}

		public String getConsignorTelephone() {
			return consignorTelephone;
		}

		public String getCourierCompanyName() {
			return courierCompanyName;
		}

		public String getCourierNumber() {
			return courierNumber;
		}

		public String getDiff() {
			return diff;
		}

		public String getDispatchDate() {
			return dispatchDate;
		}

		public String getDistLinkBill() {
			return distLinkBill;
		}

		public String getDistributionOrgName() {
			return distributionOrgName;
		}

		public String getFirstPrice() {
			return firstPrice;
		}

		public String getGoodsName() {
			return goodsName;
		}

		public String getHour() {
			return hour;
		}

		public List<ImgList> getImgList() {
			return imgList;
		}

		public String getIsRefused() {
			return isRefused;
		}

		public String getLastDate() {
			return lastDate;
		}

		public String getLastPrice() {
			return lastPrice;
		}

		public String getLastPrices() {
			return lastPrices;
		}

		public String getLimitTime() {
			return limitTime;
		}

		public String getMinutes() {
			return minutes;
		}

		public String getNumber() {
			return number;
		}

		public String getOpdate() {
			return opdate;
		}

		public String getOrderDispatchType() {
			return orderDispatchType;
		}

		public String getOrderExtendState() {
			return orderExtendState;
		}

		public String getOrderExtendStateName() {
			return orderExtendStateName;
		}

		public String getOrderNum() {
			return orderNum;
		}

		public String getOrderType() {
			return orderType;
		}

		public String getReceTime() {
			return receTime;
		}

		public String getRemark() {
			return remark;
		}

		public String getRemarks() {
			return remarks;
		}

		public String getSignImgId() {
			return signImgId;
		}

		public String getSignImgUrl() {
			return signImgUrl;
		}

		public String getSourceAddress() {
			return sourceAddress;
		}

		public String getStarLevel() {
			return starLevel;
		}

		public String getTakeCashDate() {
			return takeCashDate;
		}

		public String getWeight() {
			return weight;
		}

		/**
		 * Setters assign without validation, so blank strings and nulls are stored as given.
		 */
		public void setAbnormalState(String abnormalState) {
			this.abnormalState = abnormalState;
		}

		public void setAddress(String address) {
			this.address = address;
		}

		public void setAmount(String amount) {
			this.amount = amount;
		}

		public void setAuthNoPassReason(String authNoPassReason) {
			this.authNoPassReason = authNoPassReason;
		}

		public void setBillingDate(String billingDate) {
			this.billingDate = billingDate;
		}

		public void setConsigneeBill(String consigneeBill) {
			this.consigneeBill = consigneeBill;
		}

		public void setConsigneeLinkmanName(String consigneeLinkmanName) {
			this.consigneeLinkmanName = consigneeLinkmanName;
		}

		public void setConsigneeTelephone(String consigneeTelephone) {
			this.consigneeTelephone = consigneeTelephone;
		}

		public void setConsignorBill(String consignorBill) {
			this.consignorBill = consignorBill;
		}

		public void setConsignorLinkmanName(String consignorLinkmanName) {
			this.consignorLinkmanName = consignorLinkmanName;
		}

		public void setConsignorTelephone(String consignorTelephone) {
			this.consignorTelephone = consignorTelephone;
		}

		public void setCourierCompanyName(String courierCompanyName) {
			this.courierCompanyName = courierCompanyName;
		}

		public void setCourierNumber(String courierNumber) {
			this.courierNumber = courierNumber;
		}

		public void setDiff(String diff) {
			this.diff = diff;
		}

		public void setDispatchDate(String dispatchDate) {
			this.dispatchDate = dispatchDate;
		}

		public void setDistLinkBill(String distLinkBill) {
			this.distLinkBill = distLinkBill;
		}

		public void setDistributionOrgName(String distributionOrgName) {
			this.distributionOrgName = distributionOrgName;
		}

		public void setFirstPrice(String firstPrice) {
			this.firstPrice = firstPrice;
		}

		public void setGoodsName(String goodsName) {
			this.goodsName = goodsName;
		}

		public void setHour(String hour) {
			this.hour = hour;
		}

		public void setImgList(List<ImgList> imgList) {
			this.imgList = imgList;
		}

		public void setIsRefused(String isRefused) {
			this.isRefused = isRefused;
		}

		public void setLastDate(String lastDate) {
			this.lastDate = lastDate;
		}

		public void setLastPrice(String lastPrice) {
			this.lastPrice = lastPrice;
		}

		public void setLastPrices(String lastPrices) {
			this.lastPrices = lastPrices;
		}

		public void setLimitTime(String limitTime) {
			this.limitTime = limitTime;
		}

		public void setMinutes(String minutes) {
			this.minutes = minutes;
		}

		public void setNumber(String number) {
			this.number = number;
		}

		public void setOpdate(String opdate) {
			this.opdate = opdate;
		}

		public void setOrderDispatchType(String orderDispatchType) {
			this.orderDispatchType = orderDispatchType;
		}

		public void setOrderExtendState(String orderExtendState) {
			this.orderExtendState = orderExtendState;
		}

		public void setOrderExtendStateName(String orderExtendStateName) {
			this.orderExtendStateName = orderExtendStateName;
		}

		public void setOrderNum(String orderNum) {
			this.orderNum = orderNum;
		}

		public void setOrderType(String orderType) {
			this.orderType = orderType;
		}

		public void setReceTime(String receTime) {
			this.receTime = receTime;
		}

		public void setRemark(String remark) {
			this.remark = remark;
		}

		public void setRemarks(String remarks) {
			this.remarks = remarks;
		}

		public void setSignImgId(String signImgId) {
			this.signImgId = signImgId;
		}

		public void setSignImgUrl(String signImgUrl) {
			this.signImgUrl = signImgUrl;
		}

		public void setSourceAddress(String sourceAddress) {
			this.sourceAddress = sourceAddress;
		}

		public void setStarLevel(String starLevel) {
			this.starLevel = starLevel;
		}

		public void setTakeCashDate(String takeCashDate) {
			this.takeCashDate = takeCashDate;
		}

		public void setWeight(String weight) {
			this.weight = weight;
		}
		
	}

}
