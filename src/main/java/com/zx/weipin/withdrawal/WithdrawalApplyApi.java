/*
 * Loads pages of withdrawable items and submits a selected set for withdrawal, each as a
 * background request whose outcome becomes toasts and WithdrawalApplyCallback calls. Both requests
 * send the current tokenId with a request code and a content map. Each parses the reply into a
 * bean in doInBackground for onPostExecute to handle. Submission takes the caller's map of order
 * id to item. It reports the selection through onSubmitting, joins the keys into orderIds, and
 * clears the map only when the server returns the true flag.
 */
package com.zx.weipin.withdrawal;

import android.app.Activity;

import com.zx.weipin.R;
import com.zx.weipin.bean.ApplicationInfo;
import com.zx.weipin.bean.WithdrawalApplyBean;
import com.zx.weipin.bean.common.CommonInfoBean;
import com.zx.weipin.constants.ServerConfig;
import com.zx.weipin.util.AppUtil;
import com.zx.weipin.network.HttpManager;
import com.zx.weipin.network.NetworkTask;
import com.zx.weipin.network.ProgressTask;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Api
 */
public class WithdrawalApplyApi {
    private static final String TAG = WithdrawalApplyApi.class.getName();
    private final Activity activity;
    private final WithdrawalApplyCallback callback;

    public WithdrawalApplyApi(Activity activity, WithdrawalApplyCallback callback) {
        this.activity = activity;
        this.callback = callback;
    }

    /**
     * A null response leads to onRequestError. A non-200 reply calls hideLoading instead. A 200
     * reply without content triggers no callback at all.
     */
    public void loadPage(final int page) {
        final NetworkTask loadTask = new NetworkTask(activity) {
            private WithdrawalApplyBean response;

            @Override
            public void onPostExecute() {
                if (response != null) {
                    if (response.getStatus() == 200) {
                        if (response.getContent() != null) {
                            WithdrawalApplyBean.WithdrawalApplyContentBean content = response.getContent();
                            // hasNext tells the presenter whether a further page exists.
                            callback.onItemsLoaded(content.getItems(), content.isHasNext());
                        }
                    } else {
                        callback.hideLoading();
                        if (response.getStatus() == 501) {
                            AppUtil.showToast(response.getMessage());
                        } else if (response.getStatus() == 500) {
                            AppUtil.showToastRes(R.string.server_error);
                        }
                    }
                } else {
                    AppUtil.showToastRes(R.string.server_busy);
                    callback.onRequestError();
                }
            }

            @Override
            public void doInBackground() {
                Map<String, Object> contentmap = new HashMap<String, Object>();
                contentmap.put("page", page);

                Map<String, Object> param = new HashMap<String, Object>();
                param.put("inCode", "100073");
                param.put("tokenId", ApplicationInfo.getInstance().getTokenId());
                param.put("content", contentmap);
                try {
                    response = HttpManager.request(activity, param, WithdrawalApplyBean.class, true);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        };
        loadTask.execute();
    }

    /**
     * items is the caller's own map, and it is cleared here on confirmed success, so the caller's
     * selection empties too.
     */
    public void submitWithdrawals(final Map<String, WithdrawalApplyBean.WithdrawalApplyItem> items) {
        final ProgressTask submitTask = new ProgressTask(activity) {
            private CommonInfoBean response;

            @Override
            public void onPostExecute() {
                if (response != null) {
                    if (response.getStatus() == 200) {
                        if (response.getContent() != null) {
                            // Only a flag equal to ServerConfig.trueValue clears the selection and
                            // shows the success toast; any other flag, or missing content, shows
                            // withdraw_error.
                            if (ServerConfig.trueValue.equals(response.getContent().getFlag())) {
                                items.clear();
                                AppUtil.showToastRes(R.string.withdraw_success);
                            } else {
                                AppUtil.showToastRes(R.string.withdraw_error);
                            }
                        } else {
                            AppUtil.showToastRes(R.string.withdraw_error);
                        }
                        // onWithdrawSuccess runs for every 200 reply, whether or not the flag
                        // confirmed the withdrawal.
                        callback.onWithdrawSuccess();
                    } else {
                        if (response.getStatus() == 501) {
                            AppUtil.showToast(response.getMessage());
                        } else if (response.getStatus() == 500) {
                            AppUtil.showToastRes(R.string.server_error);
                        }
                        // Other statuses show the 501 message or the 500 string, then report
                        // onRequestError.
                        callback.onRequestError();
                    }
                } else {
                    callback.onRequestError();
                    AppUtil.showToastRes(R.string.server_busy);
                }
            }

            @Override
            public void doInBackground() {
                // Runs off the main thread in doRequest, so onSubmitting is posted to the main
                // thread.
                final List<WithdrawalApplyBean.WithdrawalApplyItem> result = new ArrayList<WithdrawalApplyBean.WithdrawalApplyItem>();

                StringBuilder builder = new StringBuilder();
                for (Map.Entry<String, WithdrawalApplyBean.WithdrawalApplyItem> entry : items.entrySet()) {
                    String orderId = entry.getKey();
                    WithdrawalApplyBean.WithdrawalApplyItem item = entry.getValue();
                    // Each id gets a leading comma, so keys A and B build ",A,B"; substring(1)
                    // below drops the first comma to give "A,B". The order follows the map's
                    // iteration order.
                    builder.append(",").append(orderId);
                    // result holds the items in the same order as the ids, for onSubmitting.
                    result.add(item);
                }

                AppUtil.post(new Runnable() {
                    @Override
                    public void run() {
                        callback.onSubmitting(result);
                    }
                });

                Map<String, Object> contentmap = new HashMap<String, Object>();
                // An empty map leaves the builder empty and sends no ids.
                contentmap.put("orderIds", builder.length() == 0 ? "" : builder.substring(1));

                Map<String, Object> param = new HashMap<String, Object>();
                param.put("inCode", "100074");
                param.put("tokenId", ApplicationInfo.getInstance().getTokenId());
                param.put("content", contentmap);
                try {
                    response = HttpManager.request(activity, param, CommonInfoBean.class, true);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public String getMessage() {
                // Progress message taken from withdraw_loading.
                return activity.getString(R.string.withdraw_loading);
            }
        };
        submitTask.execute();
    }
}
