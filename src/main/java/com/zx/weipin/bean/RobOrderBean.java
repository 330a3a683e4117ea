/*
 * Models a paged reply that lists orders open to grab: content wraps a list of RobOrderItem plus a
 * hasNext flag. Each item is a read-only set of 14 String fields.
 */
package com.zx.weipin.bean;

import java.util.List;

/**
 * 可抢订单列表
 */
public class RobOrderBean extends BaseResponseBean {
    private RobOrderContentBean content;

    public RobOrderContentBean getContent() {
        return content;
    }

    /**
     * Static nested, so it can be created without an enclosing RobOrderBean instance. content,
     * items and hasNext keep their Java defaults (null, null, false) unless filled.
     */
    public static class RobOrderContentBean {
        private List<RobOrderItem> items;
        /**
         * A primitive, so a missing value reads as false and never as null.
         */
        private boolean hasNext;

        public List<RobOrderItem> getItems() {
            return items;
        }

        public boolean isHasNext() {
            return hasNext;
        }
    }

    /**
     * Unlike the order-management row, it has no contact, dispatch, diff, hour or minutes fields,
     * so code that shows these items can't read them.
     */
    public static class RobOrderItem {
        private String orderId;
        private String orderNum;
        private String orderType;
        private String orderExtendState;
        private String goodsName;
        private String number;
        private String weight;
        private String amount;
        private String firstPrice;
        private String lastPrice;
        private String address;
        private String sourceAddress;
        private String distributionOrgName;
        private String lastDate;

        public String getOrderId() {
            return orderId;
        }

        public String getOrderNum() {
            return orderNum;
        }

        public String getOrderType() {
            return orderType;
        }

        public String getOrderExtendState() {
            return orderExtendState;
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

        public String getLastDate() {
            return lastDate;
        }
    }
}
