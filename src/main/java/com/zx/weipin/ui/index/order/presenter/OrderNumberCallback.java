/*
 * Receives an order-number submission's outcome: server content, or a failure.
 */
package com.zx.weipin.ui.index.order.presenter;

import com.zx.weipin.bean.common.CommonInfoBean;

public interface OrderNumberCallback {
    void onNumberSucceeded(CommonInfoBean.CommonInfoContentBean content);

    void onNumberFailed();
}
