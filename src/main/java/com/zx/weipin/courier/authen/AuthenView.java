/*
 * Display operations the presenter drives: filling form fields, region and images from loaded
 * data, listing companies, opening the photo dialog for a slot, and reacting to load errors,
 * finished uploads, dismissed loading and a completed save by closing.
 */
package com.zx.weipin.courier.authen;

import com.zx.weipin.bean.common.CodeNameValueBean;

import java.util.ArrayList;

public interface AuthenView {
	void showLoadError();
	void showImage(int index, String url);
	void showUserName(String userName);
	void showPhotoDialog(String imgPath, int index);
	void showAuthState(String authRemark, String authState, String authStateName);
	void showCompanies(ArrayList<CodeNameValueBean> companies);
	void showIdCode(String idCode);
	void showRegion(String provinceId, String cityId, String countyId);
	void closePage();
	void showCompanyId(String companyId);
	void hideLoading();
	void showCompanyName(String companyName);
	void showUploadDone();
	void showAddress(String address);
	void dismissLoading();
	void showRemark(String remark);
    void showCourierId(String courierId);
}
