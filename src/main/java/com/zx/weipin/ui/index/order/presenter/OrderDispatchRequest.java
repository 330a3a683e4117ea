/*
 * Sends an order dispatch request through a NetworkTask and passes the outcome to an
 * OrderDispatchCallback. doInBackground puts the order id, the dispatch type and the refuse reason
 * and its id into a content map, wraps it with a request code and the current token from
 * ApplicationInfo, and stores the parsed CommonInfoBean. onPostExecute branches on that stored
 * response: 200 with content succeeds, 200 without content fails, 501 shows the server's message,
 * and any other status or a missing response fails with a toast.
 */
package com.zx.weipin.ui.index.order.presenter;

import android.app.Activity;

import com.zx.weipin.R;
import com.zx.weipin.bean.ApplicationInfo;
import com.zx.weipin.bean.common.CommonInfoBean;
import com.zx.weipin.util.AppUtil;
import com.zx.weipin.network.HttpManager;
import com.zx.weipin.network.NetworkTask;

import java.util.HashMap;
import java.util.Map;

public class OrderDispatchRequest {
    private final Activity activity;
    private final OrderDispatchCallback listener;

    public OrderDispatchRequest(Activity activity, OrderDispatchCallback listener) {
        this.activity = activity;
        this.listener = listener;
    }

    /**
     * All four arguments are sent as given; HashMap accepts null values, so null refuse fields are
     * put into the content map as null entries.
     */
    public void dispatchOrder(final String orderId,
                              final String orderDispatchType,
                              final String refuseReason,
                              final String refuseReasonId) {
        new NetworkTask(activity) {
            // Left null when the request throws, and onPostExecute then takes the server error
            // branch.
            private CommonInfoBean response;

            @Override
            public void doInBackground() {
                Map<String, Object> contentMap = new HashMap<>();
                contentMap.put("orderId", orderId);
                contentMap.put("orderDispatchType", orderDispatchType);
                contentMap.put("refuseReason", refuseReason);
                contentMap.put("refuseReasonId", refuseReasonId);
                Map<String, Object> entityMap = new HashMap<>();
                entityMap.put("inCode", "100060");
                entityMap.put("tokenId", ApplicationInfo.getInstance().getTokenId());
                entityMap.put("content", contentMap);
                try {
                    response = HttpManager.request(activity, entityMap, CommonInfoBean.class, true);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onPostExecute() {
                if (response != null) {
                    if (response.getStatus() == 200) {
                        if (response.getContent() != null) {
                            CommonInfoBean.CommonInfoContentBean content = response.getContent();
                            if (listener != null) {
                                listener.onDispatchSucceeded(content);
                            }
                        } else {
                            if (listener != null) {
                                listener.onDispatchFailed();
                            }
                        }
                    } else if (response.getStatus() == 501) {
                        // On this status the server's message is the only feedback; neither
                        // callback method is called.
                        AppUtil.showToast(response.getMessage());
                    } else {
                        AppUtil.showToastRes(R.string.server_busy);
                        if (listener != null) {
                            listener.onDispatchFailed();
                        }
                    }
                } else {
                    // A null response means the request threw in doInBackground; the listener is
                    // told first, then the server error toast is shown.
                    if (listener != null) {
                        listener.onDispatchFailed();
                    }
                    AppUtil.showToastRes(R.string.server_error);
                }
            }
        }.execute();
    }
}
