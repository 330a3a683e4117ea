/*
 * Receives a tracking-number submission's outcome: server content, or a failure.
 */
package com.zx.weipin.ui.index.order.presenter;

import com.zx.weipin.bean.common.CommonInfoBean;

public interface TrackingNumberCallback {
    void onTrackingSucceeded(CommonInfoBean.CommonInfoContentBean content);

    void onTrackingFailed();
}
