/*
 * Drives the home screen. It has HomeDataLoader fetch the home counters and the user info, shows
 * the district, turns the district into a coordinate with the Baidu GeoCoder, and has
 * HomeDataLoader post that coordinate. The presenter serves as both the loader's HomeDataCallback
 * and the geocoder's listener, so results return through onHomeDataLoaded, onUserInfoLoaded and
 * onGetGeoCodeResult. refreshAddress starts all three paths. getAddressPoint must not run after
 * releaseGeoCoder, because that call nulls the geocoder.
 */
package com.zx.weipin.mvp.presenter.index;

import android.app.Activity;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.TextView;

import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.search.geocode.GeoCodeOption;
import com.baidu.mapapi.search.geocode.GeoCodeResult;
import com.baidu.mapapi.search.geocode.GeoCoder;
import com.baidu.mapapi.search.geocode.OnGetGeoCoderResultListener;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeResult;
import com.zx.weipin.R;
import com.zx.weipin.bean.ApplicationInfo;
import com.zx.weipin.bean.HomeBean;
import com.zx.weipin.db.CityDataDao;
import com.zx.weipin.mvp.ViewReference;
import com.zx.weipin.service.SysStaticDataService;
import com.zx.weipin.util.AppUtil;
import com.zx.weipin.util.LogUtil;
import com.zx.weipin.util.StringUtil;
import com.zx.weipin.util.city.CityCodeUtil;

/**
 * 首页 Presenter
 * 
 */
public class HomePresenter extends ViewReference<HomeView> implements OnGetGeoCoderResultListener, HomeDataCallback {
	
	private final Activity activity;
	private final CityDataDao cacheManager;
	private final CityCodeUtil appConfig;
	
	/** 地址转经纬度 */
	private GeoCoder geoCoder;
	private final HomeDataLoader dataLoader;
	
	public HomePresenter(Activity activity, HomeView view) {
		setView(view);
		this.activity = activity;
		cacheManager = CityDataDao.getInstance(activity);
		appConfig = CityCodeUtil.getInstance();
		// 地址转经纬度
		geoCoder = GeoCoder.newInstance();
		// Registering this presenter routes every geocode result to onGetGeoCodeResult, which
		// leads on to a location post.
		geoCoder.setOnGetGeoCodeResultListener(this);
		// The loader reports back to this presenter through the HomeDataCallback methods.
		dataLoader = new HomeDataLoader(activity, this);
	}

	/**
	 * 更新首页地址
	 */
	private void updateAddress(String cacheDistrict, boolean isOpenLocation) {
		// 未选择地址时，显示最后一次有效的区、县数据
		if (AppUtil.getString(R.string.select_address).equals(cacheDistrict)) {
			// The fallback happens only when SysStaticDataService holds a district; otherwise the
			// placeholder stays on screen and nothing is geocoded.
			if (!StringUtil.isBlank(SysStaticDataService.district)) {
				view.showAddress(SysStaticDataService.district);
				getAddressPoint(SysStaticDataService.province, SysStaticDataService.city, SysStaticDataService.district);
			}
		} else {
			if (!isOpenLocation // 开启定位时不判断当前定位与之前定位地址是否一致
					&& !StringUtil.isBlank(SysStaticDataService.district)
					&& !SysStaticDataService.district.equals(cacheDistrict)) {// 其他情况时，检查当前定位信息与之前定位信息是否一致，不一致更新成当前定位地址
				view.showAddress(SysStaticDataService.district);
				getAddressPoint(SysStaticDataService.province, SysStaticDataService.city, SysStaticDataService.district);
			}
		}
	}

	/**
	 * 构建首页地址及状态文字
	 */
	public SpannableStringBuilder buildAddressText(String district, String districtBlank, String authState) {
		// The district is drawn in the theme text colour. districtBlank is wrapped in the bracket
		// strings and coloured by the auth state, with "1" taking the button emphasis colour.
		SpannableStringBuilder spanBuilder = new SpannableStringBuilder();
		int length = 0;
		if (!StringUtil.isBlank(district)) {
			spanBuilder.append(district);
			length = district.length();
			spanBuilder.setSpan(new ForegroundColorSpan(AppUtil.getColor(R.color.theme_text_color)), 0, length, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
		}
		if (!StringUtil.isBlank(districtBlank)) {
			int districtStatusColor = AppUtil.getColor(R.color.theme_emphasis_color);
			spanBuilder.append(activity.getString(R.string.left_bracket)).append(districtBlank).append(activity.getString(R.string.right_bracket));
			if ("1".equals(authState)) {
				districtStatusColor = AppUtil.getColor(R.color.theme_emphasis_button_color);
			}
			// The span starts where the district ends, and the +2 counts the two bracket strings
			// as one character each. For example, district "AB" and districtBlank "xyz" give
			// length 2, so the span runs from 2 to 7 over the bracketed text.
			spanBuilder.setSpan(new ForegroundColorSpan(districtStatusColor), length, length + districtBlank.length() + 2, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
		}
		return spanBuilder;
	}

	/**
	 * 显示消息条数
	 */
	public void setMessageBadge(TextView textMessageCount, String messageCountStr) {
		// The badge is hidden first, so a blank or zero count leaves it hidden.
		textMessageCount.setVisibility(View.GONE);
		if (!StringUtil.isBlank(messageCountStr)) {
			// The string must be numeric, because Integer.valueOf throws on anything else.
			int messageCount = Integer.valueOf(messageCountStr);
			// A count of 150 shows the fixed max text instead of the number, and a count of 5
			// shows "5".
			if (messageCount > 99) {
				textMessageCount.setVisibility(View.VISIBLE);
				textMessageCount.setText(AppUtil
						.getString(R.string.message_count_max_number));
			} else if (messageCount != 0) {
				textMessageCount.setVisibility(View.VISIBLE);
				textMessageCount.setText(messageCountStr);
			}
		}
	}
	
	@Override
	public void onHomeDataLoaded(HomeBean.HomeContentBean contentBean) {
		// Nothing is shown or cached when no view is held.
		if (view != null) {
		    view.setRobOrderNum(contentBean.getRobOrderNum());
		    view.setStayCloseToSend(contentBean.getStayCloseToSend());
		    view.setForThePayment(contentBean.getForThePayment());
		    view.setOrderHistory(contentBean.getOrderHistory());
		    view.setMessageCount(contentBean.getMessageCount());
		    // The bank-card flag is stored and cached alongside the counters.
		    ApplicationInfo.getInstance().setIsBindCard(contentBean.getIsBindBankCard());
		    ApplicationInfo.getInstance().cacheInfo();
		}
	}
	
	/**
	 * Errors from both loads are dropped, so the screen keeps whatever it showed before.
	 */
	@Override
	public void onError(String errorCode, String message) {
		
	}
	
	/**
	 * 刷新地址信息
	 */
	public void refreshAddress(String cacheDistrict, boolean isOpenLocation) {
		// The address update may start a geocode, and then the two loads run independently; their
		// callbacks can arrive in either order.
		updateAddress(cacheDistrict, isOpenLocation);
		dataLoader.loadHomeData();
		loadUserInfo();
	}

	@Override
	public void onUserInfoLoaded() {
		if (view != null) {
			view.refreshUserInfo();
		}
	}
	
	/**
	 * 获得地址转经纬度
	 */
	public void getAddressPoint(String province, String city, String district) {
		LogUtil.debug("HomePresenter", "getAddressPoint");
		// The full address concatenates province, city and district, and the city is also set as
		// the search scope.
		GeoCodeOption geoCodeOption = new GeoCodeOption()
				.city(city)
				.address(province + city + district);

		geoCoder.geocode(geoCodeOption);
	}
	
	/**
	 * 刷新用户信息
	 */
	public void loadUserInfo() {
		dataLoader.loadUserInfo();
	}

	/**
	 * 释放编码
	 */
	public void releaseGeoCoder() {
		geoCoder.destroy();
		geoCoder = null;
	}

	@Override
	public void onGetGeoCodeResult(GeoCodeResult geoCodeResult) {
		LogUtil.debug("HomePresenter",
				"onGetGeoCodeResult(GeoCodeResult result) ");
		// Only a successful geocode posts a location, and postLocation still applies its own auth,
		// phone and zero checks.
		if (geoCodeResult != null
				&& geoCodeResult.error == SearchResult.ERRORNO.NO_ERROR) {
			dataLoader.postLocation(geoCodeResult.getLocation().latitude,
					geoCodeResult.getLocation().longitude);
		} else {
			LogUtil.debug("HomePresenter", "error");
		}
	}

	@Override
	public void onGetReverseGeoCodeResult(ReverseGeoCodeResult result) {
	}
}
