/*
 * Callbacks UpdatePresenter uses to show the dialog matching update type and network, and to
 * report download start, dismissal and checking state.
 */
package com.zx.weipin.mvp.presenter;

import com.zx.weipin.bean.common.UpdateVersionContentBean;

public interface UpdateView {

	void showForceUpdate(UpdateVersionContentBean updateVersionContent);

	void showWifiUpdate(UpdateVersionContentBean updateVersionContent);
	
	void showMobileUpdate(UpdateVersionContentBean updateVersionContent);
	
	void showOtherUpdate(UpdateVersionContentBean updateVersionContent);
	
	void dismissDownloadDialog();
	
	void onDownloadStart();

	void setCheckingVersion(boolean b);
	
	void onUpdateDismissed();

}
