/*
 * Wraps wallet figures in a response bean: the outer class holds one MyWalletContentBean as its
 * content, and the inner class holds balances and states as strings.
 */
package com.zx.weipin.bean;

/**
 * 我的钱包的实体类
 */

public class MyWalletBean extends BaseResponseBean {

    private MyWalletContentBean content;

    public MyWalletContentBean getContent() {
        return content;
    }

    public void setContent(MyWalletContentBean content) {
        this.content = content;
    }

    /**
     * MyWalletContentBean is an inner, non-static class, so creating one outside MyWalletBean
     * needs an enclosing instance, as in wallet.new MyWalletContentBean().
     */
    public class MyWalletContentBean {

        /**
         * Amounts are strings, so sums or comparisons, such as checking withdrawalCash against a
         * requested amount, require parsing first, and a null or empty value fails at that point.
         */
        private String deposit;               //押金余额
        private String depositState;          //押金状态(0未交 1待审 2已交 3已退 4已驳回)
        private String isBindBankCard;        //是否绑定银行卡(0未绑定 1已绑定)
        private String orderBalance;          //订单余额 
        private String withdrawalCash;        //可提现余额
        private String withdrawaledCash;      //已提现余额(已取现金额)


        public String getDeposit() {
            return deposit;
        }

        public String getDepositState() {
            return depositState;
        }

        public String getIsBindBankCard() {
            return isBindBankCard;
        }

        public String getOrderBalance() {
            return orderBalance;
        }

        public String getWithdrawalCash() {
            return withdrawalCash;
        }

        public String getWithdrawaledCash() {
            return withdrawaledCash;
        }

        public void setDeposit(String deposit) {
            this.deposit = deposit;
        }

        public void setDepositState(String depositState) {
            this.depositState = depositState;
        }

        public void setIsBindBankCard(String isBindBankCard) {
            this.isBindBankCard = isBindBankCard;
        }

        public void setOrderBalance(String orderBalance) {
            this.orderBalance = orderBalance;
        }

        public void setWithdrawalCash(String withdrawalCash) {
            this.withdrawalCash = withdrawalCash;
        }

        public void setWithdrawaledCash(String withdrawaledCash) {
            this.withdrawaledCash =  withdrawaledCash;
        }
    }
}
