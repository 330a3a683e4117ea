/*
 * Holds one page of a list result: the page number, count, totalNum, a hasNext flag and the items
 * on that page as CommonAddressItemBean objects.
 */
package com.zx.weipin.bean.common;

import java.util.List;

public class CommonAddressContentBean {
    private int page;
    private int count;
    private int totalNum;
    private boolean hasNext;

    public int getCount() {
        return count;
    }

    /**
     * Returns the stored list itself, not a copy, and null if setItems was never called.
     */
    public List<CommonAddressItemBean> getItems() {
        return items;
    }

    public int getPage() {
        return page;
    }

    public int getTotalNum() {
        return totalNum;
    }

    public boolean isHasNext() {
        return hasNext;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public void setHasNext(boolean hasNext) {
        this.hasNext = hasNext;
    }

    public void setItems(List<CommonAddressItemBean> items) {
        this.items = items;
    }

    public void setPage(int page) {
        this.page = page;
    }

    public void setTotalNum(int totalNum) {
        this.totalNum = totalNum;
    }

    /**
     * Declared after the accessors that use it; field position in a class body does not change how
     * methods read it.
     */
    private List<CommonAddressItemBean> items;


}
