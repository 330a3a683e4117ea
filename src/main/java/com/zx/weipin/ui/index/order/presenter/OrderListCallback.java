/*
 * Receives a page of orders and whether more pages follow, or a failure.
 */
package com.zx.weipin.ui.index.order.presenter;

import com.zx.weipin.bean.OrderManageContentBean;

public interface OrderListCallback {
    void onOrdersLoaded(
            OrderManageContentBean content, boolean isLoadMore);

    void onOrdersFailed();
}
