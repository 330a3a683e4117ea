/*
 * Keeps one shared goods list for the whole process: a single eagerly created instance, reachable
 * only through getInstance, whose list every caller reads and changes in place.
 */
package com.zx.weipin.bean.request;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class GoodsInfoListBean  implements Serializable {
    private List<InputTransportOrderBean.GoodsInfoBean> goodList;
    private static GoodsInfoListBean bean = new GoodsInfoListBean();

    private GoodsInfoListBean() {

    }

    public static GoodsInfoListBean getInstance() {
        return bean;
    }

    public List<InputTransportOrderBean.GoodsInfoBean> getGoodList() {
        // A null list, whether at start or after setGoodList(null), is replaced here by a new
        // empty ArrayList.
        if (goodList == null)
            goodList = new ArrayList<>();
        return goodList;
    }



    public void setGoodList(List<InputTransportOrderBean.GoodsInfoBean> goodList) {
        this.goodList = goodList;
    }
}
