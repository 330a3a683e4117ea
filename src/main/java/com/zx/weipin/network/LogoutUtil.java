/*
 * Runs logout as a NetworkTask: the worker thread reports the session and device to the server,
 * then the main-thread callback wipes local state and opens the login screen. NetworkTask posts
 * the callback from finally, so local logout happens even when the network is down or the server
 * call fails.
 */
package com.zx.weipin.network;

import android.content.Context;
import android.content.Intent;
import android.os.Build;

import com.zx.weipin.bean.ApplicationInfo;
import com.zx.weipin.bean.common.CommonInfoBean;
import com.zx.weipin.update.PackageUtil;
import com.zx.weipin.util.AppUtil;
import com.zx.weipin.ui.LoginActivity;

import java.util.HashMap;
import java.util.Map;

public class LogoutUtil {
	/**
	 * Read on the calling thread when logout starts, before the callback's clearAll can wipe it.
	 */
	private static String pushRelatId;
	
	/**
	 * 注销
	 * 
	 * 通过10011接口通知服务器（推送关联Id、用户令牌Id、app版本号、系统版本、手机型号和品牌），
	 * 之后清除本地信息并跳转到登录页
	 */
	public static void logout(final Context context) {
		
		pushRelatId = ApplicationInfo.getInstance().getPushRelatId();

		NetworkTask td = new NetworkTask(context) {

			private CommonInfoBean info;

			@Override
			public void onPostExecute() {
				ApplicationInfo.getInstance().clearAll();
				Intent intent = new Intent(context,
						LoginActivity.class);
				// NEW_TASK lets the activity start from a context that is not an Activity.
				intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				intent.putExtra("login_out",true);
				context.startActivity(intent);
			}

			@Override
			public void doInBackground() {
				Map<String, Object> content = new HashMap<String, Object>();
				content.put("pushRelatId", pushRelatId);
				// The token is read in the worker, which finishes before onPostExecute clears it.
				content.put("tokenId", ApplicationInfo.getInstance()
						.getTokenId());
				content.put("appVerNo", PackageUtil.getVersionName(AppUtil
						.getAppContext()));
				content.put("appOsVer", Build.VERSION.RELEASE);
				content.put("mobileType", Build.MODEL);
				content.put("mobileBrand", Build.BRAND);

				Map<String, Object> params = new HashMap<String, Object>();
				params.put("inCode", "10011");
				params.put("tokenId", ApplicationInfo.getInstance()
						.getTokenId());
				params.put("content", content);
				try {
					// false keeps a 403 or 505 reply from calling logout again and looping.
					info = HttpManager.request(context, params,
							CommonInfoBean.class, false);
				} catch (Exception ex) {
					ex.printStackTrace();
				}
			}
		};
		td.execute();
	}
}
