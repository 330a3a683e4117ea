/*
 * Sends the two requests behind the grab-order screen. Each is built as an inCode, the session
 * tokenId and a content map, and passed to HttpManager.request. grabOrder runs in a ProgressTask
 * that also supplies a loading message, and it reports either success or a failure message.
 * loadOrders runs in a NetworkTask and reports a page of orders, the end of loading, or a network
 * error. In both tasks, doInBackground stores the parsed response in a field and onPostExecute
 * reads it, so a request that threw shows up as a null response.
 */
package com.zx.weipin.presenter.roborder;

import android.app.Activity;

import com.zx.weipin.R;
import com.zx.weipin.bean.ApplicationInfo;
import com.zx.weipin.bean.RobOrderBean;
import com.zx.weipin.bean.common.CommonInfoBean;
import com.zx.weipin.constants.ServerConfig;
import com.zx.weipin.network.HttpManager;
import com.zx.weipin.network.NetworkTask;
import com.zx.weipin.network.ProgressTask;
import com.zx.weipin.util.AppUtil;

import java.util.HashMap;
import java.util.Map;

public class RobOrderLoader {
    
    private final Activity activity;
    private final RobOrderCallback callback;
    
    public RobOrderLoader(Activity activity, RobOrderCallback callback) {
        this.activity = activity;
        this.callback = callback;
    }
    
    public void grabOrder(final String orderId) {
        // The commonInfoBean field carries the response from doInBackground to onPostExecute.
        ProgressTask robTask = new ProgressTask(activity) {
            
            private CommonInfoBean commonInfoBean;
            
            @Override
            public void onPostExecute() {
                if (commonInfoBean != null) {
                    if (commonInfoBean.getStatus() == 200) {
                        // A 200 status with a null content triggers no callback at all.
                        if (commonInfoBean.getContent() != null) {
                            String responseResult = commonInfoBean.getContent().getFlag();
                            // The grab succeeds only when the flag equals ServerConfig.trueValue.
                            // Any other flag, including null, reports failure with an empty
                            // message.
                            if (ServerConfig.trueValue.equals(responseResult)) { // 判断接单是否成功
                                callback.onOrderRobbed();
                            } else {
                                callback.onOrderCheckFailed("");
                            }
                        }
                    } else {
                        // A non-200 status passes the server's own message to the failure
                        // callback.
                        callback.onOrderCheckFailed(commonInfoBean.getMessage());
                    }
                } else {
                    // A null response, including a request that threw, reports the fixed
                    // server_error text.
                    callback.onOrderCheckFailed(AppUtil.getString(R.string.server_error));
                }
            }
            
            @Override
            public void doInBackground() {
                Map<String, Object> contentMap = new HashMap<String, Object>();
                contentMap.put("orderId", orderId);
                
                Map<String, Object> paramMap = new HashMap<String, Object>();
                paramMap.put("inCode", "100052");
                paramMap.put("tokenId", ApplicationInfo.getInstance().getTokenId());
                paramMap.put("content", contentMap);
                
                try {
                    commonInfoBean = HttpManager.request(activity, paramMap,
                            CommonInfoBean.class, true);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            
            @Override
            public String getMessage() {
                // Supplies the text the ProgressTask shows while the grab runs.
                return AppUtil.getString(R.string.rob_order_loading);
            }
        };
        robTask.execute();
    }
    
    /**
     * 查询抢单列表
     */
    public void loadOrders(final String orderId, final int page) {
        NetworkTask task = new NetworkTask(activity) {
            // The robOrderBean field carries the response from doInBackground to onPostExecute.
            private RobOrderBean robOrderBean;
            
            @Override
            public void onPostExecute() {
                if (robOrderBean != null) {
                    if (robOrderBean.getStatus() == 200) {
                        // A 200 status with a null content triggers no callback, so onLoadFinished
                        // is not reached either.
                        if (robOrderBean.getContent() != null) {
                            RobOrderBean.RobOrderContentBean contentBean = robOrderBean
                                    .getContent();
                            // The orderId comes back unchanged so the presenter can check whether
                            // that order is on this page.
                            callback.onOrdersLoaded(contentBean.getItems(), orderId,
                                    contentBean.isHasNext());
                        }
                    } else {
                        // onLoadFinished runs before the toast for every status other than 200.
                        callback.onLoadFinished();
                        // A 501 shows the server's message and a 500 shows the fixed server_error
                        // text; any other status shows no toast.
                        if (robOrderBean.getStatus() == 501) {
                            AppUtil.showToast(robOrderBean.getMessage());
                        } else if (robOrderBean.getStatus() == 500) {
                            AppUtil.showToastRes(R.string.server_error);
                        }
                    }
                } else {
                    // 服务器繁忙
                    AppUtil.showToastRes(R.string.server_busy);
                    // This path toasts and then reports a network error, but it never calls
                    // onLoadFinished.
                    callback.onNetworkError();
                }
            }
            
            @Override
            public void doInBackground() {
                
                Map<String, Object> contentMap = new HashMap<String, Object>();
                // Only the page number is sent; the orderId stays local and is handed back with
                // the result.
                contentMap.put("page", page);
                
                Map<String, Object> paramMap = new HashMap<String, Object>();
                paramMap.put("inCode", "100051");
                paramMap.put("tokenId", ApplicationInfo.getInstance().getTokenId());
                paramMap.put("content", contentMap);
                
                try {
                    robOrderBean = HttpManager.request(activity, paramMap,
                            RobOrderBean.class, true);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        };
        task.execute();
    }
}
