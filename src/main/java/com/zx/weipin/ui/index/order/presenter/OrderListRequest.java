/*
 * Loads one page of orders for a given extended state through a NetworkTask and hands the page to
 * an OrderListCallback. doInBackground sends the page number, the state and a fixed page size with
 * a request code and the current token, and keeps the parsed OrderManageBean. onPostExecute passes
 * the content along with its hasNext flag on status 200. An empty body, a failed request or an
 * unexpected status reports failure, while 501 only shows the server's message.
 */
package com.zx.weipin.ui.index.order.presenter;

import android.app.Activity;

import com.zx.weipin.R;
import com.zx.weipin.bean.ApplicationInfo;
import com.zx.weipin.bean.OrderManageBean;
import com.zx.weipin.bean.OrderManageContentBean;
import com.zx.weipin.util.AppUtil;
import com.zx.weipin.network.HttpManager;
import com.zx.weipin.network.NetworkTask;

import java.util.HashMap;
import java.util.Map;

public class OrderListRequest {
    private final Activity activity;
    private final OrderListCallback listener;

    public OrderListRequest(Activity activity, OrderListCallback listener) {
        this.activity = activity;
        this.listener = listener;
    }

    /**
     * page is sent as given and not checked here; each page holds at most 5 orders, as set by
     * "count" below.
     */
    public void loadOrders(final int page, final String orderExtendState) {
        new NetworkTask(activity) {
            // Shared between the two task methods; null means the request threw.
            private OrderManageBean response;

            @Override
            public void doInBackground() {
                Map<String, Object> contentMap = new HashMap<>();
                contentMap.put("page", page);
                contentMap.put("orderExtendState", orderExtendState);
                contentMap.put("count", 5);
                Map<String, Object> entityMap = new HashMap<>();
                entityMap.put("inCode", "100056");
                entityMap.put("tokenId", ApplicationInfo.getInstance().getTokenId());
                entityMap.put("content", contentMap);
                try {
                    response = HttpManager.request(activity, entityMap, OrderManageBean.class, true);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onPostExecute() {
                if (response != null) {
                    if (response.getStatus() == 200) {
                        if (response.getContent() != null) {
                            OrderManageContentBean content = response.getContent();
                            // The flag passed as isLoadMore is the server's hasNext, so true means
                            // another page can be requested, for example page 2 after page 1.
                            boolean isLoadMore = content.isHasNext();
                            if (listener != null) {
                                listener.onOrdersLoaded(content, isLoadMore);
                            }
                        } else {
                            if (listener != null) {
                                listener.onOrdersFailed();
                            }
                        }
                    } else if (response.getStatus() == 501) {
                        // Only the server's message is shown on 501; onOrdersFailed is not called
                        // here.
                        AppUtil.showToast(response.getMessage());
                    } else {
                        AppUtil.showToastRes(R.string.server_busy);
                        if (listener != null) {
                            listener.onOrdersFailed();
                        }
                    }
                } else {
                    if (listener != null) {
                        listener.onOrdersFailed();
                    }
                    AppUtil.showToastRes(R.string.server_error);
                }
            }
        }.execute();
    }
}
