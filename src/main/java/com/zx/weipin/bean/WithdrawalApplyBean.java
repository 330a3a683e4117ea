/*
 * Models a paged reply of withdrawable orders: content wraps a list of WithdrawalApplyItem plus a
 * primitive hasNext that reads false when absent. Each item holds nine read-only Strings,
 * including orderCash, billId and name.
 */
package com.zx.weipin.bean;

import java.util.List;

/**
 * 可提现订单列表
 */
public class WithdrawalApplyBean extends BaseResponseBean {
    private WithdrawalApplyContentBean content;

    public WithdrawalApplyContentBean getContent() {
        return content;
    }

    /**
     * Until filled, items is null rather than an empty list, so callers must check it before
     * iterating.
     */
    public static class WithdrawalApplyContentBean {
        private List<WithdrawalApplyItem> items;
        private boolean hasNext;

        public List<WithdrawalApplyItem> getItems() {
            return items;
        }

        public boolean isHasNext() {
            return hasNext;
        }
    }

    public static class WithdrawalApplyItem {
        private String orderId;
        private String orderNum;
        private String orderType;
        private String orderExtendState;
        /**
         * The cash amount is text, so a total across several items requires parsing each value and
         * handling null.
         */
        private String orderCash;
        private String goodsName;
        private String billId;
        private String name;
        private String address;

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

        public String getOrderCash() {
            return orderCash;
        }

        public String getGoodsName() {
            return goodsName;
        }

        public String getBillId() {
            return billId;
        }

        public String getName() {
            return name;
        }

        public String getAddress() {
            return address;
        }
    }
}
