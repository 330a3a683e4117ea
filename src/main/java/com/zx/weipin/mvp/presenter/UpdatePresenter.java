/*
 * Runs the app-update check and turns its outcome into UpdateView calls or a forced logout. The
 * constructor builds an AppUpdateManager with this object as its UpdateVersionView. It also
 * registers two receivers on the activity: one starts a check when connectivity returns, and the
 * other reacts to the home key. Both stay registered until unregisterReceivers runs. The version
 * code and update type arrive through setServerVersionCode and setUpdateType and are kept in
 * static fields, so every instance sees the latest values. isCheckingVersion stops a second check
 * from starting until setForceUpdate clears it.
 */
package com.zx.weipin.mvp.presenter;

import android.app.Activity;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.text.format.DateUtils;
import android.view.View;

import com.zx.weipin.R;
import com.zx.weipin.bean.common.UpdateVersionContentBean;
import com.zx.weipin.mvp.callback.PageStateCallback;
import com.zx.weipin.mvp.callback.UpdateVersionView;
import com.zx.weipin.network.NetworkUtil;
import com.zx.weipin.update.AppUpdateManager;
import com.zx.weipin.update.PackageUtil;
import com.zx.weipin.util.AppUtil;
import com.zx.weipin.util.LogUtil;
import com.zx.weipin.util.StringUtil;
import com.zx.weipin.util.dialog.DialogUtil;

public class UpdatePresenter implements UpdateVersionView {

	private final static String TAG = "IndexActivityPresenter";
	/**
	 * Stays -1 until setServerVersionCode runs, and checkVersion and checkSystemPageVersion branch
	 * on that.
	 */
	public static Integer cfgValue = -1;
	/**
	 * Written by setUpdateType. "0" and "1" pick the dialog in dispatchUpdate, and any non-blank
	 * value other than "0" makes isUpdateRequired true.
	 */
	private static String cfgSystem;

	private boolean isCheckingVersion = false;
	private Activity activity;
	private AppUpdateManager updateModel;
	private Dialog dialog;
	private BroadcastReceiver networkReceiver;
	private HomeKeyReceiver homeKeyReceiver;
	private UpdateView view;
	private SharedPreferences preferences;

	/**
	 * updateActivity is only handed to the manager, while activity hosts the preferences,
	 * receivers and dialogs. Both receivers are live as soon as the constructor returns.
	 */
	public UpdatePresenter(Activity updateActivity, Activity activity,
			UpdateView view, PageStateCallback listener) {
		this.activity = activity;
		this.view = view;
		preferences = activity.getSharedPreferences(
				"cwlptShareperference",
				Context.MODE_MULTI_PROCESS);
		this.updateModel = new AppUpdateManager(updateActivity, this);
		this.updateModel.setListener(listener);
		registerReceivers();
	}

	/**
	 * 注册广播接收器
	 */
	private void registerReceivers() {
		IntentFilter intentFilter = new IntentFilter(
				Intent.ACTION_CLOSE_SYSTEM_DIALOGS);
		this.homeKeyReceiver = new HomeKeyReceiver();
		activity.registerReceiver(homeKeyReceiver, intentFilter);

		this.networkReceiver = new BroadcastReceiver() {
			@Override
			public void onReceive(Context context, Intent intent) {
				ConnectivityManager connectivityManager = (ConnectivityManager) activity
						.getSystemService(Context.CONNECTIVITY_SERVICE);
				String action = intent.getAction();
				String TAG = "IndexActivityPresenter";
				LogUtil.debug(TAG, "onReceive action: " + action);
				if (ConnectivityManager.CONNECTIVITY_ACTION.equals(action)) {
					NetworkInfo networkInfo = connectivityManager
							.getActiveNetworkInfo();
					// A check starts only on a usable network and only when lastCheckVersionTime
					// isn't today. A missing value reads as -1, which isToday reports as false, so
					// having no stored time means a check runs.
					if (networkInfo != null && networkInfo.isAvailable()) {
						LogUtil.debug(TAG,
								"onReceive AppConstants.NET_FLAG is true");
						if (!DateUtils.isToday(preferences.getLong(
								"lastCheckVersionTime", -1))) {
							LogUtil.debug(TAG, "Isn't today! check version");
							if (!isCheckingVersion) {
								isCheckingVersion = true;
								updateModel.checkVersion(false);
							}
						}
					}
				}
			}

		};
		IntentFilter intentFilter2 = new IntentFilter(
				ConnectivityManager.CONNECTIVITY_ACTION);
		activity.registerReceiver(networkReceiver, intentFilter2);

	}

	/**
	 * 注销广播接收器
	 */
	public void unregisterReceivers() {
		// Each receiver is nulled after unregistering, so a second call skips unregisterReceiver,
		// which would throw for a receiver it no longer knows.
		if (homeKeyReceiver != null) {
			activity.unregisterReceiver(homeKeyReceiver);
			homeKeyReceiver = null;
		}

		if (networkReceiver != null) {
			activity.unregisterReceiver(networkReceiver);
			networkReceiver = null;
		}
	}

	@Override
	public void setServerVersionCode(int versionCode) {
		UpdatePresenter.cfgValue = versionCode;
	}

	public void notifyForceUpdate(UpdateVersionContentBean updateVersionContent) {
		view.showForceUpdate(updateVersionContent);
	}

	public void checkUpdate(boolean flag) {
		updateModel.checkVersion(flag);
	}

	/**
	 * 检查版本
	 */
	public void checkVersion(String message) {
		LogUtil.debug(TAG, "checkVersion cfgValue:" + cfgValue);
		// With a known version code, the user is sent to login if isPackageInstalled reports false
		// for it and the type requires updating. This happens through a blocking dialog when
		// message is non-blank, and through a toast straight away otherwise.
		if (cfgValue != -1) {
			if (!PackageUtil.isPackageInstalled(activity.getPackageManager(),
					activity.getPackageName(), cfgValue)
					&& isUpdateRequired()) {
				LogUtil.debug(TAG, "checkVersion cfgSystem:" + cfgSystem);
				if (!StringUtil.isBlank(message)) {
					// Any earlier dialog is dismissed first so dialogs don't stack, and
					// setCancelable(false) leaves confirm as the only way to close it.
					if (dialog != null && dialog.isShowing()) {
						dialog.dismiss();
					}
					dialog = DialogUtil.showWarmTipsWithButtons(activity, message,
							"", AppUtil.getString(R.string.confirm), "", -1, -1,
							-1, -1, null, new View.OnClickListener() {
								@Override
								public void onClick(View v) {
									dialog.dismiss();
									AppUtil.logoutToLogin(activity);
								}
							});
					dialog.setCancelable(false);
				} else {
					AppUtil.showToastRes(R.string.new_version_allow);
					AppUtil.logoutToLogin(activity);
				}
			}
		}else {
			if(!DateUtils.isToday(preferences
					.getLong("lastCheckVersionTime",
							-1))){
				LogUtil.debug(TAG,
						"Isn't today! check version isCheckingVersion:"
								+ isCheckingVersion);
				if (NetworkUtil.isNetworkAvailable(activity)) {
					if (!isCheckingVersion) {
						isCheckingVersion = true;
						updateModel.checkVersion(false);
					}
				}
			}else {
				dismiss();
			}
		}
	}
	
	/**
	 * 检查系统升级版本
	 */
	public void checkSystemPageVersion(String message) {
		// Same as the known-code branch of checkVersion, but with no code it does nothing instead
		// of starting a check.
		LogUtil.debug(TAG, "checkSystemPageVersion cfgValue:" + cfgValue);
		if (cfgValue != -1
				&& !PackageUtil.isPackageInstalled(activity
						.getPackageManager(), activity.getPackageName(),
						cfgValue) && isUpdateRequired()) {
			if (!StringUtil.isBlank(message)) {
				if (dialog != null && dialog.isShowing()) {
					dialog.dismiss();
				}
				dialog = DialogUtil.showWarmTipsWithButtons(activity,message,
								"", AppUtil.getString(R.string.confirm), "",
								-1, -1, -1, -1, null, new View.OnClickListener() {
									@Override
									public void onClick(View v) {
										dialog.dismiss();
										AppUtil.logoutToLogin(activity);
									}
								});
				dialog.setCancelable(false);
			} else {
				AppUtil.showToastRes(R.string.new_version_allow);
				AppUtil.logoutToLogin(activity);
			}
		}
	}

	public void notifyWifiUpdate(UpdateVersionContentBean updateVersionContent) {
		view.showWifiUpdate(updateVersionContent);
	}

	/**
	 * 退出应用程序
	 */
	public void exitApp() {
		updateModel.exitApp();
	}

	@Override
	public void setForceUpdate(boolean b) {
		// The only place isCheckingVersion is cleared, which lets the next broadcast or
		// checkVersion call start a check.
		this.isCheckingVersion = b;
	}

	@Override
	public void dismiss() {
		view.onUpdateDismissed();
	}

	public void notifyMobileUpdate(UpdateVersionContentBean updateVersionContent) {
		view.showMobileUpdate(updateVersionContent);
	}

	public void startDownload() {
		view.onDownloadStart();
		// The notification bar is prepared only for type "0", while the download starts for any
		// type.
		if ("0".equals(cfgSystem)) {
			updateModel.prepareNotification();// 显示通知栏
		}
		updateModel.startDownload();// 立即下载
	}

	@Override
	public void showUpdateContent(
			UpdateVersionContentBean updateVersionContent) {
		view.showOtherUpdate(updateVersionContent);
	}

	public boolean isUpdateRequired() {
		LogUtil.debug(TAG, "cfgSystem:" + cfgSystem);
		// Example: null or "" gives false, "0" gives false, and "1" gives true.
		return !StringUtil.isBlank(cfgSystem) && !"0".equals(cfgSystem);
	}

	public void dispatchUpdate(UpdateVersionContentBean updateVersionContent) {
		LogUtil.debug(TAG, "cfgSystem:" + cfgSystem);
		// "0" goes to showForceUpdate, and "1" picks the Wi-Fi or mobile dialog by comparing the
		// network type with the wifi string resource. Any other type shows nothing.
		if ("0".equals(cfgSystem)) {
			LogUtil.debug(TAG, "checked version not force");
			notifyForceUpdate(updateVersionContent);
		} else if ("1".equals(cfgSystem)) {
			String networkType = NetworkUtil.getNetworkType();
			if (networkType.equals(AppUtil.getString(R.string.wifi))) {
				notifyWifiUpdate(updateVersionContent);
			} else {
				notifyMobileUpdate(updateVersionContent);
			}
		}
	}

	@Override
	public void setUpdateType(String updateType) {
		UpdatePresenter.cfgSystem = updateType;
	}

	@Override
	public void setCancelable(boolean b) {
		view.setCheckingVersion(b);
	}

	/**
	 * 按HOME键监听广播接收器
	 */
	public class HomeKeyReceiver extends BroadcastReceiver {
		final String REASON_KEY = "reason";
		final String HOME_KEY_VALUE = "homekey";

		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
			if (action.equals(Intent.ACTION_CLOSE_SYSTEM_DIALOGS)) {
				String reason = intent.getStringExtra(REASON_KEY);
				// Only the home-key reason acts, and only for type "1": the download dialog
				// closes, the manager exits the app and the user is sent to login.
				if (reason != null) {
					if (reason.equals(HOME_KEY_VALUE)) {
						LogUtil.debug(TAG, "SYSTEM_DIALOG_REASON_HOME_KEY");
						if ("1".equals(cfgSystem)) {
							view.dismissDownloadDialog();// 关闭下载对话框
							updateModel.exitApp();// 退出程序
							AppUtil.logoutToLogin(activity);
						}
					}
				}
			}
		}
	}

}
