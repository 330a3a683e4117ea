/*
 * Submits a number for one order through a NetworkTask and reports the result to an
 * OrderNumberCallback. doInBackground wraps the order id and number with a request code and the
 * current token from ApplicationInfo, and keeps the parsed CommonInfoBean for onPostExecute.
 * Status 200 with content calls onNumberSucceeded. A missing response, an empty body or any status
 * other than 501 calls onNumberFailed, with a toast where the status was not 200.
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

public class OrderNumberRequest {
    private final Activity activity;
    private final OrderNumberCallback listener;

    public OrderNumberRequest(Activity activity, OrderNumberCallback listener) {
        this.activity = activity;
        this.listener = listener;
    }

    /**
     * number is a string and is sent without any parsing or range check.
     */
    public void submitOrderNumber(final String orderId, final String number) {
        new NetworkTask(activity) {
            // Stays null when HttpManager.request throws, which leads to the server error toast.
            private CommonInfoBean response;

            @Override
            public void doInBackground() {
                Map<String, Object> contentMap = new HashMap<>();
                contentMap.put("orderId", orderId);
                contentMap.put("number", number);
                Map<String, Object> entityMap = new HashMap<>();
                entityMap.put("inCode", "100084");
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
                                listener.onNumberSucceeded(content);
                            }
                        } else {
                            if (listener != null) {
                                listener.onNumberFailed();
                            }
                        }
                    } else if (response.getStatus() == 501) {
                        // A 501 shows the server's message and does not call the listener.
                        AppUtil.showToast(response.getMessage());
                    } else {
                        AppUtil.showToastRes(R.string.server_busy);
                        if (listener != null) {
                            listener.onNumberFailed();
                        }
                    }
                } else {
                    if (listener != null) {
                        listener.onNumberFailed();
                    }
                    AppUtil.showToastRes(R.string.server_error);
                }
            }
        }.execute();
    }
}
