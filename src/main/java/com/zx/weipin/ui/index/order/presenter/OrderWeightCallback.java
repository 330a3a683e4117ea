/*
 * Receives a weight submission's outcome: server content, or a failure.
 */
package com.zx.weipin.ui.index.order.presenter;

import com.zx.weipin.bean.common.CommonInfoBean;

public interface OrderWeightCallback {
    void onWeightSucceeded(CommonInfoBean.CommonInfoContentBean content);

    void onWeightFailed();
}
