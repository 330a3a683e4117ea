/*
 * Submits a weight for one order through a NetworkTask and reports back through an
 * OrderWeightCallback. doInBackground builds a content map of order id and weight, wraps it with a
 * request code and the current token, and stores the parsed CommonInfoBean in the task's field.
 * onPostExecute treats status 200 with content as success. It shows the server message on 501
 * without calling back, and on any other status or a missing response it shows a toast and calls
 * onWeightFailed.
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

public class OrderWeightRequest {
    private final Activity activity;
    private final OrderWeightCallback listener;

    public OrderWeightRequest(Activity activity,
                              OrderWeightCallback listener) {
        this.activity = activity;
        this.listener = listener;
    }

    /**
     * weight is passed as a string and is not validated here; an empty value is sent unchanged.
     */
    public void submitWeight(final String orderId, final String weight) {
        new NetworkTask(activity) {
            // Null after a thrown request; onPostExecute then reports onWeightFailed and the
            // server error toast.
            private CommonInfoBean response;

            @Override
            public void doInBackground() {
                Map<String, Object> contentMap = new HashMap<>();
                contentMap.put("orderId", orderId);
                contentMap.put("weight", weight);
                Map<String, Object> entityMap = new HashMap<>();
                entityMap.put("inCode", "100057");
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
                                listener.onWeightSucceeded(content);
                            }
                        } else {
                            if (listener != null) {
                                listener.onWeightFailed();
                            }
                        }
                    } else if (response.getStatus() == 501) {
                        // On 501 the listener is not notified; only the server's message is shown.
                        AppUtil.showToast(response.getMessage());
                    } else {
                        AppUtil.showToastRes(R.string.server_busy);
                        if (listener != null) {
                            listener.onWeightFailed();
                        }
                    }
                } else {
                    if (listener != null) {
                        listener.onWeightFailed();
                    }
                    AppUtil.showToastRes(R.string.server_error);
                }
            }
        }.execute();
    }
}
