/*
 * Receives a batch order request's outcome: server content, or a failure.
 */
package com.zx.weipin.ui.index.order.presenter;

import com.zx.weipin.bean.common.CommonInfoBean;

public interface OrderBatchCallback {
    void onBatchSucceeded(CommonInfoBean.CommonInfoContentBean content);

    void onBatchFailed();
}
