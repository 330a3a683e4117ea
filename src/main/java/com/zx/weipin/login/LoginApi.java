/*
 * Sends the three login-screen requests (SMS code, password login and code login) as background
 * tasks, and reports each outcome through toasts and LoginCallback. Each method builds a content
 * map and wraps it with a request code and the current tokenId. HttpManager.request runs in
 * doInBackground, and onPostExecute handles the parsed bean. On status 200 with content, both
 * logins copy the user fields, including a new tokenId, into the ApplicationInfo singleton, cache
 * them, and then call onLoginSuccess. Any exception is only printed, leaving response null, and
 * that is reported as server busy.
 */
package com.zx.weipin.login;

import android.app.Activity;
import android.os.Build;

import com.zx.weipin.R;
import com.zx.weipin.bean.ApplicationInfo;
import com.zx.weipin.bean.RegistBean;
import com.zx.weipin.bean.RegistContentBean;
import com.zx.weipin.bean.common.CommonInfoBean;
import com.zx.weipin.update.PackageUtil;
import com.zx.weipin.constants.ServerConfig;
import com.zx.weipin.util.AppUtil;
import com.zx.weipin.util.LogUtil;
import com.zx.weipin.network.Base64Util;
import com.zx.weipin.network.HttpManager;
import com.zx.weipin.network.NetworkTask;
import com.zx.weipin.network.ProgressTask;

import java.util.HashMap;
import java.util.Map;

/**
 * Api
 */
public class LoginApi {
    /**
     * Log tag for the login-state debug line after a password login.
     */
    private static final String TAG = LoginApi.class.getName();

    /**
     * Handed to each NetworkTask and ProgressTask and to HttpManager.request.
     */
    private final Activity activity;
    /**
     * Receives cancelCountdown when a code request fails, and onLoginSuccess once a login's user
     * data is stored.
     */
    private final LoginCallback callback;

    public LoginApi(Activity activity, LoginCallback callback) {
        this.activity = activity;
        this.callback = callback;
    }

    /**
     * Asks the server to send a verification code to phone, with type "1" in the content.
     * LoginPresenter starts the resend countdown before calling this, so each failure branch calls
     * cancelCountdown to stop it and re-enable sending.
     */
    public void sendIdentifyCode(final String phone) {
        final NetworkTask identifyTask = new NetworkTask(activity) {
            // Set in doInBackground and read in onPostExecute; stays null when the request throws.
            private CommonInfoBean response;

            @Override
            public void onPostExecute() {
                // A null response means the request threw or returned nothing, and it is reported
                // as server busy.
                if (response != null) {
                    if (response.getStatus() == 200) {
                        CommonInfoBean.CommonInfoContentBean info = response.getContent();
                        // A 200 reply with no content falls through with no toast and leaves the
                        // countdown running.
                        if (info != null) {
                            String flag = info.getInfo();
                            // Only info equal to ServerConfig.trueValue counts as sent; any other
                            // value, null included, stops the countdown and shows the send-error
                            // toast.
                            if (ServerConfig.trueValue.equals(flag)) {
                                AppUtil.showToastRes(R.string.send_identify_success);
                            } else {
                                callback.cancelCountdown();
                                AppUtil.showToastRes(R.string.send_identify_error);
                            }
                        }
                    } else {
                        // Any status other than 200 shows the server's own message.
                        callback.cancelCountdown();
                        AppUtil.showToast(response.getMessage());
                    }
                } else {
                    callback.cancelCountdown();
                    AppUtil.showToastRes(R.string.server_busy);
                }
            }

            @Override
            public void doInBackground() {
                Map<String, Object> contentmap = new HashMap<String, Object>();
                contentmap.put("billId", phone);
                contentmap.put("type", "1");

                Map<String, Object> param = new HashMap<String, Object>();
                param.put("inCode", "100059");
                param.put("tokenId", ApplicationInfo.getInstance().getTokenId());
                param.put("content", contentmap);
                try {
                    // Exceptions are only printed, so onPostExecute then sees a null response.
                    response = HttpManager.request(activity, param, CommonInfoBean.class, false);//发送验证码
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        };
        identifyTask.execute();
    }

    /**
     * Logs in with phone and password inside a ProgressTask whose message is the easy_login
     * string; setCancelable(false) is called on the task once it has been started.
     */
    public void loginWithPassword(final String phone, final String passwd) {
        final ProgressTask loginTask = new ProgressTask(activity) {
            private RegistBean response;

            @Override
            public void onPostExecute() {
                if (response != null) {
                    // Success needs status 200 and non-null content. A 200 without content, or a
                    // status other than 200, 500 or 501, ends with no toast and no callback.
                    if (response.status == 200) {
                        RegistContentBean content = response.getContent();
                        if (content != null) {
                            // The reply fills the ApplicationInfo singleton. Its tokenId replaces
                            // the one sent with this request, the file path is reset to empty, and
                            // courierType is stored as the user type.
                            ApplicationInfo info = ApplicationInfo.getInstance();
                            info.setLogin(true);
                            info.setUserName(content.getUserName());
                            info.setUserPhone(content.getUserBill());
                            info.setUserId(content.getUserId());
                            info.setUserFilePath("");
                            info.setUserPicture(content.getHeadImgPicFullUrl());
                            info.setTokenId(content.getTokenId());
                            info.setAuthStateName(content.getAuthStateName());
                            info.setAuthState(content.getAuthState());
                            info.setCourierCompanyName(content.getCourierCompanyName());

                            info.setCourierId(content.getCourierId());
                            info.setUserType(content.getCourierType());
                            // Caching comes before onLoginSuccess, so whatever that callback
                            // starts sees the updated info.
                            info.cacheInfo();
                            LogUtil.debug(TAG, "isLogin:" + info.isLogin());
                            callback.onLoginSuccess();
                        }
                    } else if (response.getStatus() == 501) {
                        AppUtil.showToast(response.getMessage());
                    } else if (response.getStatus() == 500) {
                        AppUtil.showToastRes(R.string.server_error);
                    }
                } else {
                    AppUtil.showToastRes(R.string.server_busy);
                }
            }

            @Override
            public void doInBackground() {
                Map<String, Object> contentmap = new HashMap<String, Object>();
                contentmap.put("billId", phone);
                // The password is passed through Base64Util.encrypt before sending, whereas the
                // code login sends its code unchanged.
                contentmap.put("loginPwd", Base64Util.encrypt(passwd));
                // Push ids, the app version name, and the device's OS release, model and brand go
                // with every login request.
                contentmap.put("pushAppId", ApplicationInfo.getInstance().getPushAppId());
                contentmap.put("pushChannelId", ApplicationInfo.getInstance().getPushChannelId());
                contentmap.put("appVerNo", PackageUtil.getVersionName(AppUtil.getAppContext()));
                contentmap.put("appOsVer", Build.VERSION.RELEASE);
                contentmap.put("mobileType", Build.MODEL);
                contentmap.put("mobileBrand", Build.BRAND);

                Map<String, Object> param = new HashMap<String, Object>();
                param.put("inCode", "100046");
                param.put("tokenId", ApplicationInfo.getInstance().getTokenId());
                param.put("content", contentmap);
                try {
                    response = HttpManager.request(activity, param, RegistBean.class, false);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public String getMessage() {
                return AppUtil.getString(R.string.easy_login);
            }
        };

        loginTask.execute();
        loginTask.setCancelable(false);
    }

    /**
     * Same response handling as loginWithPassword, but it sends the SMS code as verifyCode under
     * its own request code and does not call setCancelable.
     */
    public void loginWithVerifyCode(final String phone, final String password) {
        final ProgressTask loginTask = new ProgressTask(activity) {
            private RegistBean response;

            @Override
            public void onPostExecute() {
                if (response != null) {
                    if (response.status == 200) {
                        RegistContentBean content = response.getContent();
                        if (content != null) {
                            ApplicationInfo info = ApplicationInfo.getInstance();
                            info.setLogin(true);
                            info.setUserName(content.getUserName());
                            info.setUserPhone(content.getUserBill());
                            info.setUserId(content.getUserId());
                            info.setUserFilePath("");
                            info.setUserPicture(content.getHeadImgPicFullUrl());
                            info.setTokenId(content.getTokenId());
                            info.setAuthStateName(content.getAuthStateName());
                            info.setAuthState(content.getAuthState());
                            info.setCourierCompanyName(content.getCourierCompanyName());
                            info.setCourierId(content.getCourierId());
                            info.setUserType(content.getCourierType());
                            info.cacheInfo();

                            callback.onLoginSuccess();
                        }
                    } else if (response.getStatus() == 501) {
                        AppUtil.showToast(response.getMessage());
                    } else if (response.getStatus() == 500) {
                        AppUtil.showToastRes(R.string.server_error);
                    }
                } else {
                    AppUtil.showToastRes(R.string.server_busy);
                }
            }

            @Override
            public void doInBackground() {
                Map<String, Object> contentmap = new HashMap<String, Object>();
                contentmap.put("billId", phone);
                // The password parameter holds the SMS verification code here.
                contentmap.put("verifyCode", password);
                contentmap.put("pushAppId", ApplicationInfo.getInstance().getPushAppId());
                contentmap.put("pushChannelId", ApplicationInfo.getInstance().getPushChannelId());
                contentmap.put("appVerNo", PackageUtil.getVersionName(AppUtil.getAppContext()));
                contentmap.put("appOsVer", Build.VERSION.RELEASE);
                contentmap.put("mobileType", Build.MODEL);
                contentmap.put("mobileBrand", Build.BRAND);

                Map<String, Object> param = new HashMap<String, Object>();
                param.put("inCode", "100047");
                param.put("tokenId", ApplicationInfo.getInstance().getTokenId());
                param.put("content", contentmap);
                try {
                    response = HttpManager.request(activity, param, RegistBean.class, false);//登录
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public String getMessage() {
                return AppUtil.getString(R.string.easy_login);
            }
        };
        loginTask.execute();
    }
}
