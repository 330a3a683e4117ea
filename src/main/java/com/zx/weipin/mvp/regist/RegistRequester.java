/*
 * Sends the registration and SMS-code requests for the registration screen and maps the replies to
 * RegistCallback calls and toasts. Both build a map with an inCode, the stored tokenId and a
 * content map, call HttpManager.request in doInBackground, and read the parsed bean in
 * onPostExecute. A null bean, left when the request throws, is reported as server busy. register
 * also sends push IDs, app version and device OS, model and brand. On success it stores the
 * returned account fields in ApplicationInfo and calls cacheInfo before onRegistSuccess.
 */
package com.zx.weipin.mvp.regist;

import android.app.Activity;
import android.os.Build;

import com.zx.weipin.R;
import com.zx.weipin.bean.ApplicationInfo;
import com.zx.weipin.bean.RegistBean;
import com.zx.weipin.bean.RegistContentBean;
import com.zx.weipin.bean.common.CommonInfoBean;
import com.zx.weipin.bean.request.RequestRegistBean;
import com.zx.weipin.update.PackageUtil;
import com.zx.weipin.constants.ServerConfig;
import com.zx.weipin.network.Base64Util;
import com.zx.weipin.network.HttpManager;
import com.zx.weipin.network.NetworkTask;
import com.zx.weipin.network.ProgressTask;
import com.zx.weipin.util.AppUtil;

import java.util.HashMap;
import java.util.Map;

public class RegistRequester {

    private static final String TAG = RegistRequester.class.getName();
    private final Activity activity;
    private final RegistCallback callback;

    public RegistRequester(Activity activity, RegistCallback callback) {
        this.activity = activity;
        this.callback = callback;
    }

    /**
     * Any non-200 status only shows the server's message, with no callback, so the screen stays
     * open for another attempt.
     */
    public void register(final RequestRegistBean bean) {
        ProgressTask progressTask = new ProgressTask(activity) {
            private RegistBean infoBean;

            @Override
            public void onPostExecute() {
                if (infoBean != null) {
                    if (200 == infoBean.getStatus()) {
                        // A 200 reply must carry content, because it is read here without a null
                        // check.
                        RegistContentBean content = infoBean.getContent();
                        ApplicationInfo app = ApplicationInfo.getInstance();
                        app.setLogin(true);
                        app.setUserPhone(content.getUserBill());
                        app.setUserId(content.getUserId());
                        app.setCourierId(content.getCourierId());
                        // The user type comes from the submitted request bean, not from the reply.
                        app.setUserType(bean.getCourierType());
                        // Runs after every setter above, so it sees the new login state and IDs.
                        app.cacheInfo();
                        callback.onRegistSuccess();
                    } else {
                        AppUtil.showToast(infoBean.getMessage());
                    }
                } else {
                    AppUtil.showToastRes(R.string.server_busy);
                }
            }

            @Override
            public void doInBackground() {
                Map<String, String> data = new HashMap<String, String>();
                data.put("billId", bean.getBillId());
                data.put("courierType", bean.getCourierType());
                data.put("verifyCode", bean.getVerifyCode());
                // The password goes through Base64Util.encrypt, as in the withdrawal-password
                // request.
                data.put("loginPwd", Base64Util.encrypt(bean.getLoginPwd()));
                data.put("pushAppId", ApplicationInfo.getInstance().getPushAppId());
                data.put("pushChannelId", ApplicationInfo.getInstance().getPushChannelId());
                //上报应用信息：
                data.put("appVerNo", PackageUtil.getVersionName(AppUtil.getAppContext()));
                data.put("appOsVer", Build.VERSION.RELEASE);
                data.put("mobileType", Build.MODEL);
                data.put("mobileBrand", Build.BRAND);


                Map<String, Object> map = new HashMap<String, Object>();
                map.put("inCode", "100045");
                map.put("tokenId", ApplicationInfo.getInstance().getTokenId());
                map.put("content", data);
                try {
                    // Exceptions are only printed; infoBean stays null and onPostExecute shows
                    // server busy.
                    infoBean = HttpManager.request(activity, map, RegistBean.class, false);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public String getMessage() {
                return AppUtil.getString(R.string.easy_regist);
            }
        };
        progressTask.execute();
        progressTask.setCancelable(false);
    }

    /**
     * Uses the phone passed in, not the stored one, with type "3". Every failure branch calls
     * onIdentifyFailed to end the countdown. A 200 reply with null content does nothing, so the
     * countdown keeps running.
     */
    public void sendIdentifyCode(final String phone) {
        new NetworkTask(activity) {
            private CommonInfoBean infoBean;

            @Override
            public void onPostExecute() {
                if (infoBean != null) {
                    if (200 == infoBean.getStatus()) {
                        CommonInfoBean.CommonInfoContentBean content =
                                infoBean.getContent();
                        if (content != null) {
                            // The success value is read from getInfo, whereas the
                            // withdrawal-password version reads getFlag.
                            String flag = content.getInfo();
                            if (ServerConfig.trueValue.equals(flag)) {
                                callback.onIdentifySuccess();
                                AppUtil.showToastRes(R.string.send_identify_success);
                            } else {
                                callback.onIdentifyFailed();
                                AppUtil.showToastRes(R.string.send_identify_error);
                            }
                        }
                    } else {
                        callback.onIdentifyFailed();
                        AppUtil.showToast(infoBean.getMessage());
                    }
                } else {
                    callback.onIdentifyFailed();
                    AppUtil.showToastRes(R.string.server_busy);
                }
            }

            @Override
            public void doInBackground() {
                Map<String, String> data = new HashMap<String, String>();
                data.put("billId", phone);
                data.put("type", "3");
                Map<String, Object> map = new HashMap<String, Object>();
                map.put("inCode", "100059");
                map.put("tokenId", ApplicationInfo.getInstance().getTokenId());
                map.put("content", data);
                try {
                    // Exceptions are only printed; the null bean leads to the server-busy branch.
                    infoBean = HttpManager.request(activity, map, CommonInfoBean.class, false);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }.execute();
    }
}
