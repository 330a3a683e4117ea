/*
 * Sends the two server calls behind the withdrawal-password screen and turns the replies into
 * callbacks and toasts. Each call builds a map holding an inCode, the session tokenId and a
 * content map, calls HttpManager.request in doInBackground, and reads the CommonInfoBean result in
 * onPostExecute. sendIdentifyCode runs as a plain NetworkTask. setCashPassword runs as a
 * ProgressTask whose getMessage supplies the progress text. A null bean, left when the request
 * throws, is reported as server busy.
 */
package com.zx.weipin.cashpwd;

import android.app.Activity;

import com.zx.weipin.R;
import com.zx.weipin.bean.ApplicationInfo;
import com.zx.weipin.bean.common.CommonInfoBean;
import com.zx.weipin.constants.ServerConfig;
import com.zx.weipin.network.Base64Util;
import com.zx.weipin.network.HttpManager;
import com.zx.weipin.network.NetworkTask;
import com.zx.weipin.network.ProgressTask;
import com.zx.weipin.util.AppUtil;

import java.util.HashMap;
import java.util.Map;

public class CashPwdRequester {

    private static final String TAG = CashPwdRequester.class.getName();
    private final Activity activity;
    private final CashPwdCallback callback;

    public CashPwdRequester(Activity activity, CashPwdCallback callback) {
        this.activity = activity;
        this.callback = callback;
    }

    /**
     * Sends the stored user phone with type "5". Every failure branch calls onFailed so the
     * presenter ends the countdown. A 200 reply with null content gives no toast and no callback,
     * so the countdown keeps running.
     */
    public void sendIdentifyCode(){
        new NetworkTask(activity){
            // Stays null if the request throws, which routes onPostExecute to the server-busy
            // branch.
            private CommonInfoBean infoBean;

            @Override
            public void onPostExecute() {
                if (infoBean != null){
                    if (200 == infoBean.getStatus()){
                        CommonInfoBean.CommonInfoContentBean content =
                                infoBean.getContent();
                        if (content != null){
                            String flag = content.getFlag();
                            // Comparing from the constant side treats a null flag as failure
                            // instead of throwing.
                            if (ServerConfig.trueValue.equals(flag)){
                                AppUtil.showToastRes(R.string.send_identify_success);
                            } else {
                                callback.onFailed();
                                AppUtil.showToastRes(R.string.send_identify_error);
                            }
                        }
                    } else {
                        callback.onFailed();
                        // Any non-200 status shows the server's own message text.
                        AppUtil.showToast(infoBean.getMessage());
                    }
                } else {
                    callback.onFailed();
                    AppUtil.showToastRes(R.string.server_busy);
                }
            }

            @Override
            public void doInBackground() {
                Map<String, String> data = new HashMap<String,String>();
                ApplicationInfo app = ApplicationInfo.getInstance();
                data.put("billId", app.getUserPhone());
                data.put("type", "5");
                Map<String, Object> map = new HashMap<String, Object>();
                map.put("inCode", "100059"); //短信验证码请求
                map.put("tokenId", app.getTokenId());
                map.put("content", data);
                try {
                    // Exceptions are only printed; infoBean stays null and the failure surfaces in
                    // onPostExecute.
                    infoBean = HttpManager.request(activity, map, CommonInfoBean.class,false);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }.execute();
    }

    /**
     * The password goes through Base64Util.encrypt before sending. Only status 200 with a true
     * flag calls onVerified. A 200 with any other flag shows nothing, 501 shows the server
     * message, 500 shows a generic error, and other statuses are silent. onFailed is never called
     * here, so a rejected password leaves the countdown untouched.
     */
    public void setCashPassword(final String password, String identityCode){
        // Read on the calling thread and captured by the anonymous task, along with password and
        // identityCode.
        ApplicationInfo app = ApplicationInfo.getInstance();
        new ProgressTask(activity) {
            private CommonInfoBean infoBean;

            @Override
            public void onPostExecute() {
                if (infoBean != null){
                    if (200 == infoBean.status){
                        CommonInfoBean.CommonInfoContentBean content =
                                infoBean.getContent();
                        if (content != null && ServerConfig.trueValue.equals(content.getFlag())){
                            callback.onVerified();
                        }
                    } else  if (501 == infoBean.getStatus()){
                        AppUtil.showToast(infoBean.getMessage());
                    } else  if (500 == infoBean.getStatus()){
                        AppUtil.showToastRes(R.string.server_error);
                    }
                } else {
                    AppUtil.showToastRes(R.string.server_busy);
                }
            }

            @Override
            public void doInBackground() {
                Map<String, String> data = new HashMap<String,String>();
                data.put("billId", app.getUserPhone());
                data.put("withdrawPwd", Base64Util.encrypt(password));
                data.put("verifyCode", identityCode);
                Map<String, Object> map = new HashMap<String, Object>();
                map.put("inCode", "690015");
                map.put("tokenId", app.getTokenId());
                map.put("content", data);
                try {
                    infoBean = HttpManager.request(activity, map, CommonInfoBean.class,false);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public String getMessage() {
                // Supplies the text that ProgressTask shows while this request runs.
                return AppUtil.getString(R.string.request_set_cash_pwd_tips);
            }
        }.execute();
    }
}
