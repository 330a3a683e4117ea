/*
 * Holds one row of an order-management list as 29 read-only String fields. They cover order
 * identity and state, goods, amounts and prices, pickup and delivery addresses, consignee and
 * consignor contacts, and times. The class has no setters or constructor of its own, so callers
 * only read values through the getters.
 */
package com.zx.weipin.bean;

/**
 * 订单管理列表中的一个订单
 */
public class OrderManageContentItemBean {
    private String orderId;
    private String orderNum;
    private String orderType;
    private String orderDispatchType;
    private String orderExtendState;
    private String orderExtendStateName;
    private String abnormalState;
    /**
     * Flags such as isRecipient and isRefused are Strings, not booleans, so a caller must compare
     * them to exact text; a value that was never filled stays null.
     */
    private String isRecipient;
    private String isRefused;
    private String goodsName;
    /**
     * Number, weight, amount and both prices are text, so any sum or comparison needs parsing
     * first and must handle null or non-numeric values.
     */
    private String number;
    private String weight;
    private String amount;
    private String firstPrice;
    private String lastPrice;
    private String address;
    private String sourceAddress;
    private String distributionOrgName;
    private String consigneeLinkmanName;
    private String consigneeBill;
    private String consigneeTelephone;
    private String consignorLinkmanName;
    private String consignorBill;
    private String consignorTelephone;
    /**
     * The date and time fields, including diff, hour and minutes, are also plain Strings; this
     * class does no parsing or formatting on them.
     */
    private String lastDate;
    private String opdate;
    private String diff;
    private String hour;
    private String minutes;

    public String getOrderId() {
        return orderId;
    }

    public String getOrderNum() {
        return orderNum;
    }

    public String getOrderType() {
        return orderType;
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

    public String getAbnormalState() {
        return abnormalState;
    }

    public String getIsRecipient() {
        return isRecipient;
    }

    public String getIsRefused() {
        return isRefused;
    }

    public String getGoodsName() {
        return goodsName;
    }

    public String getNumber() {
        return number;
    }

    public String getWeight() {
        return weight;
    }

    public String getAmount() {
        return amount;
    }

    public String getFirstPrice() {
        return firstPrice;
    }

    public String getLastPrice() {
        return lastPrice;
    }

    public String getAddress() {
        return address;
    }

    public String getSourceAddress() {
        return sourceAddress;
    }

    public String getDistributionOrgName() {
        return distributionOrgName;
    }

    public String getConsigneeLinkmanName() {
        return consigneeLinkmanName;
    }

    public String getConsigneeBill() {
        return consigneeBill;
    }

    public String getConsigneeTelephone() {
        return consigneeTelephone;
    }

    public String getConsignorLinkmanName() {
        return consignorLinkmanName;
    }

    public String getConsignorBill() {
        return consignorBill;
    }

    public String getConsignorTelephone() {
        return consignorTelephone;
    }

    public String getLastDate() {
        return lastDate;
    }

    public String getOpdate() {
        return opdate;
    }

    public String getDiff() {
        return diff;
    }

    public String getHour() {
        return hour;
    }

    public String getMinutes() {
        return minutes;
    }
}
