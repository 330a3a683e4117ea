/*
 * Mutable request holder for two int options and three String values, an order time, a select text
 * and a select type. Setters and getters pass values through unchanged, and both ints are 0 until
 * set. toString prints four of the five fields but leaves out orderTimeType, so logged output
 * never shows it.
 */
package com.zx.weipin.bean.request;

public class MyCarsRequestBean {

    private int merchanOrDistri;
    private String orderTime;
    /**
     * selectText and selectType are stored separately; pairing the text with its type is left to
     * the caller.
     */
    private String selectText;
    private String selectType;
    private int orderTimeType;

    public int getMerchanOrDistri() {
        return merchanOrDistri;
    }

    public String getOrderTime() {
        return orderTime;
    }

    public int getOrderTimeType() {
        return orderTimeType;
    }

    public String getSelectText() {
        return selectText;
    }

    public String getSelectType() {
        return selectType;
    }

    public void setMerchanOrDistri(int merchanOrDistri) {
        this.merchanOrDistri = merchanOrDistri;
    }

    public void setOrderTime(String orderTime) {
        this.orderTime = orderTime;
    }

    public void setOrderTimeType(int orderTimeType) {
        this.orderTimeType = orderTimeType;
    }

    public void setSelectText(String selectText) {
        this.selectText = selectText;
    }

    public void setSelectType(String selectType) {
        this.selectType = selectType;
    }


    @Override
    public String toString() {
        return "MyCarsRequestBean{" +
                "merchanOrDistri=" + merchanOrDistri +
                ", orderTime='" + orderTime + '\'' +
                ", selectText='" + selectText + '\'' +
                ", selectType='" + selectType + '\'' +
                '}';
    }
}
