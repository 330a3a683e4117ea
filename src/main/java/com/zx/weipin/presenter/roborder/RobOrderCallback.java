/*
 * Receives RobOrderLoader's results: an order page with the queried id and whether more pages
 * follow, end-of-load and network-error signals, and the grab outcome.
 */
package com.zx.weipin.presenter.roborder;

import com.zx.weipin.bean.RobOrderBean;

import java.util.List;

public interface RobOrderCallback {
    /**
     * 抢单信息加载成功
     */
    void onOrdersLoaded(List<RobOrderBean.RobOrderItem> robOrderItems, String orderId, boolean hasNext);
    
    /**
     * 网络错误（无数据）
     */
    void onNetworkError();
    
    /**
     * 抢单加载结束
     */
    void onLoadFinished();
    
    /**
     * 抢单失败
     */
    void onOrderCheckFailed(String message);
    
    /**
     * 抢单成功
     */
    void onOrderRobbed();
    
}
