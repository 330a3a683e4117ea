/*
 * Receives a dispatch request's outcome: server content, or a failure.
 */
package com.zx.weipin.ui.index.order.presenter;

import com.zx.weipin.bean.common.CommonInfoBean;

public interface OrderDispatchCallback {
    void onDispatchSucceeded(CommonInfoBean.CommonInfoContentBean content);

    void onDispatchFailed();
}
