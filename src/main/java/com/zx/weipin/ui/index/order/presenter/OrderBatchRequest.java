/*
 * Sends one batch order request through a NetworkTask and reports the outcome to an
 * OrderBatchCallback. doInBackground builds an envelope with a request code, the current token
 * from ApplicationInfo and a content map, and stores the parsed CommonInfoBean in the task's
 * response field, which onPostExecute then reads. A status of 200 with content means success; an
 * empty body, a failed request or any status other than 501 means failure.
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

/**
 * Applies for withdrawal of several orders in one request, passing ids as a single string in the
 * caller's format.
 */
public class OrderBatchRequest {
    private final Activity activity;
    private final OrderBatchCallback listener;

    public OrderBatchRequest(Activity activity, OrderBatchCallback listener) {
        this.activity = activity;
        this.listener = listener;
    }

    /**
     * ids goes to the server unchanged as "orderIds"; nothing here splits or checks it, so an
     * empty string is sent as it is.
     */
    public void submitWithdrawals(final String ids) {
        new NetworkTask(activity) {
            // Set only in doInBackground; it stays null when HttpManager.request throws, and
            // onPostExecute then reports a server error.
            private CommonInfoBean response;

            @Override
            public void doInBackground() {
                Map<String, Object> contentMap = new HashMap<>();
                contentMap.put("orderIds", ids);
                Map<String, Object> entityMap = new HashMap<>();
                entityMap.put("inCode", "100074");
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
                // Every listener call is guarded, so a null callback is allowed and only the
                // toasts appear.
                if (response != null) {
                    if (response.getStatus() == 200) {
                        if (response.getContent() != null) {
                            CommonInfoBean.CommonInfoContentBean content = response.getContent();
                            if (listener != null) {
                                listener.onBatchSucceeded(content);
                            }
                        } else {
                            if (listener != null) {
                                listener.onBatchFailed();
                            }
                        }
                    } else if (response.getStatus() == 501) {
                        // On 501 only the server's own message is shown as a toast; the listener
                        // is not called on this path.
                        AppUtil.showToast(response.getMessage());
                    } else {
                        AppUtil.showToastRes(R.string.server_busy);
                        if (listener != null) {
                            listener.onBatchFailed();
                        }
                    }
                } else {
                    if (listener != null) {
                        listener.onBatchFailed();
                    }
                    AppUtil.showToastRes(R.string.server_error);
                }
            }
        }.execute();
    }
}
