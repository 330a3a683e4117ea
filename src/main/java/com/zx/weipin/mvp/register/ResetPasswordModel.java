/*
 * Sends the two network requests behind a password reset and turns each server reply into a
 * RegisterCallback call or a toast. Each method builds a map holding an inCode, the current
 * tokenId and a content map. It posts that map with HttpManager.request in doInBackground, then
 * reads the CommonInfoBean result in onPostExecute. modifyPassword shows a progress message while
 * it runs and sends the new password through Base64Util.encrypt, along with push and device
 * details. A request that throws leaves response null, which is reported as server busy.
 */
package com.zx.weipin.mvp.register;

import android.app.Activity;
import android.os.Build;

import com.zx.weipin.R;
import com.zx.weipin.bean.ApplicationInfo;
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

public class ResetPasswordModel {
	private final static String TAG = ResetPasswordModel.class.getName();

	private final Activity activity;
	private final RegisterCallback callback;

	public ResetPasswordModel(Activity activity, RegisterCallback callback) {
		this.activity = activity;
		this.callback = callback;
	}

	public void modifyPassword(final RequestRegistBean bean) {
		new ProgressTask(activity) {
			private CommonInfoBean response;

			@Override
			public void onPostExecute() {
				// There are three outcomes. A null response gives the server-busy toast, and a
				// non-200 status toasts the server's message. A 200 reply whose flag equals
				// ServerConfig.trueValue calls onPasswordModified; any other flag gives the
				// failure toast.
				if (response != null) {
					if (response.getStatus() == 200) {
						String flag = response.getContent().getFlag();
						if (ServerConfig.trueValue.equals(flag)) {
							callback.onPasswordModified();
						} else {
							AppUtil.showToastRes(R.string.modify_password_failure);
						}
					} else {
						AppUtil.showToast(response.getMessage());
					}
				} else {
					AppUtil.showToastRes(R.string.server_busy);
				}
			}

			@Override
			public void doInBackground() {
				Map<String, Object> content = new HashMap<String, Object>();
				content.put("billId", bean.getBillId());
				content.put("verifyCode", bean.getVerifyCode());
				content.put("newPassword", Base64Util.encrypt(bean.getLoginPwd()));

				content.put("pushAppId", ApplicationInfo.getInstance().getPushAppId());
				content.put("pushChannelId", ApplicationInfo.getInstance().getPushChannelId());
				content.put("appVerNo", PackageUtil.getVersionName(AppUtil.getAppContext()));
				content.put("appOsVer", Build.VERSION.RELEASE);
				content.put("mobileType", Build.MODEL);
				content.put("mobileBrand", Build.BRAND);

				Map<String, Object> map = new HashMap<String, Object>();
				map.put("inCode", "100049");
				map.put("tokenId", ApplicationInfo.getInstance().getTokenId());
				map.put("content", content);
				// The exception is swallowed, so onPostExecute sees a null response and shows
				// server busy.
				try {
					response = HttpManager.request(activity, map, CommonInfoBean.class, true);
				} catch (Exception e) {
					e.printStackTrace();
				}

			}

			@Override
			public String getMessage() {
				return AppUtil.getString(R.string.modify_password_hint);
			}
		}.execute();
	}

	public void sendVerifyCode(final String billId) {
		new NetworkTask(activity) {
			private CommonInfoBean response;

			@Override
			public void onPostExecute() {
				// Every failure path calls cancelCountdown, so the send button is re-enabled at
				// once. A 200 reply with null content does neither, and the countdown keeps
				// running.
				if (response != null) {
					if (response.getStatus() == 200) {
						CommonInfoBean.CommonInfoContentBean content = response.getContent();
						if (content != null) {
							String info = content.getInfo();
							if (ServerConfig.trueValue.equals(info)) {
								callback.onIdentifySuccess();
								AppUtil.showToastRes(R.string.send_identify_success);
							} else {
								callback.cancelCountdown();
								AppUtil.showToastRes(R.string.send_identify_error);
							}
						}
					} else {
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
				Map<String, Object> content = new HashMap<String, Object>();
				content.put("billId", billId);
				content.put("type", "2");
				Map<String, Object> map = new HashMap<String, Object>();
				map.put("inCode", "100059");
				map.put("tokenId", ApplicationInfo.getInstance().getTokenId());
				map.put("content", content);
				try {
					response = HttpManager.request(activity, map, CommonInfoBean.class, true);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}.execute();
	}

}
