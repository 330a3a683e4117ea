/*
 * Reports connectivity for requests. getNetworkType maps the active network to one of six
 * localized labels, which HttpManager sends as netType, and isNetworkAvailable gates the
 * background tasks. Wi-Fi and mobile are told apart by the ConnectivityManager type, and mobile is
 * split further into 2G, 3G and 4G by the TelephonyManager radio type.
 */
package com.zx.weipin.network;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.telephony.TelephonyManager;

import com.zx.weipin.R;
import com.zx.weipin.util.AppUtil;
import com.zx.weipin.util.LogUtil;

public class NetworkUtil {
	/**
	 * The labels are resolved from string resources when the class is first loaded. The app
	 * context behind AppUtil must be ready by then, and the labels stay in the language active at
	 * that moment.
	 */
	public static final String mobile2gNetworkName = AppUtil
			.getString(R.string.mobile_2g_network);
	public static final String mobile3gNetworkName = AppUtil
			.getString(R.string.mobile_3g_network);
	public static final String mobile4gNetworkName = AppUtil
			.getString(R.string.mobile_4g_network);
	public static final String unknownNetworkName = AppUtil
			.getString(R.string.unkown_network);
	public static final String wifiNetworkName = AppUtil
			.getString(R.string.wifi);
	public static final String noNetworkName = AppUtil
			.getString(R.string.no_network);
	public static boolean networkChecked = false;
    
	/**
	 * Returns noNetworkName when there is no active network or it is not available. An active
	 * network that is neither Wi-Fi nor mobile, such as Ethernet, gets unknownNetworkName.
	 */
	public static String getNetworkType() {
		ConnectivityManager cm = (ConnectivityManager) AppUtil.getAppContext()
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo networkInfo = cm.getActiveNetworkInfo();
		String state = noNetworkName;
		if (networkInfo != null && networkInfo.isAvailable()) {
			LogUtil.debug("NetUtil", networkInfo.getTypeName() + ":" + networkInfo.getType());
			if (networkInfo.getType() == ConnectivityManager.TYPE_WIFI) {
				state = wifiNetworkName;
			} else if (networkInfo.getType() == ConnectivityManager.TYPE_MOBILE) {
				TelephonyManager tm = (TelephonyManager) AppUtil
						.getAppContext().getSystemService(
								Context.TELEPHONY_SERVICE);
				int networkType = tm.getNetworkType();
				// The cases fall through in groups: CDMA 1x, CDMA, iDEN, GPRS and EDGE count as
				// 2G; the HSPA, UMTS, EV-DO and eHRPD family counts as 3G; only LTE counts as 4G.
				// Any other radio type falls to the default, e.g. NETWORK_TYPE_NR or TD_SCDMA
				// gives unknownNetworkName.
				switch (networkType) {
				case TelephonyManager.NETWORK_TYPE_1xRTT: /** Current network is 1xRTT */
				case TelephonyManager.NETWORK_TYPE_CDMA: /**
														 * Current network is
														 * CDMA: Either IS95A or
														 * IS95B
														 */
				case TelephonyManager.NETWORK_TYPE_IDEN: /** Current network is iDen */
				case TelephonyManager.NETWORK_TYPE_GPRS: /** Current network is GPRS */
				case TelephonyManager.NETWORK_TYPE_EDGE: /** Current network is EDGE */
					state = mobile2gNetworkName;
					break;
				case TelephonyManager.NETWORK_TYPE_HSDPA: /**
														 * Current network is
														 * HSDPA
														 */
				case TelephonyManager.NETWORK_TYPE_HSPA: /**
														 * Current network is
														 * HSPA
														 */
				case TelephonyManager.NETWORK_TYPE_HSUPA: /**
														 * Current network is
														 * HSUPA
														 */
				case TelephonyManager.NETWORK_TYPE_UMTS: /**
														 * Current network is
														 * UMTS
														 */
				case TelephonyManager.NETWORK_TYPE_EHRPD: /**
														 * Current network is
														 * EHRPD
														 */
				case TelephonyManager.NETWORK_TYPE_HSPAP: /**
														 * Current network is
														 * HSPA+
														 */
				case TelephonyManager.NETWORK_TYPE_EVDO_0: /**
														 * Current network is
														 * EvDo revision 0
														 */
				case TelephonyManager.NETWORK_TYPE_EVDO_A: /**
														 * Current network is
														 * EvDo revision A
														 */
				case TelephonyManager.NETWORK_TYPE_EVDO_B: /**
														 * Current network is
														 * EvDo revision B
														 */
					state = mobile3gNetworkName;
					break;
				case TelephonyManager.NETWORK_TYPE_LTE:
				{
					state = mobile4gNetworkName;
					break;
				}
				default:
					state = unknownNetworkName;
					break;
				}
				LogUtil.debug("NetUtil", "networkType:"+networkType);
			} else {
				state = unknownNetworkName;
			}
		}
		;

		return state;
	}

	/**
	 * A null context counts as no network, which makes the tasks skip doInBackground.
	 */
	public static boolean isNetworkAvailable(Context pContext) {
		boolean isNetworkAvailable = false;
		if (pContext != null) {
			ConnectivityManager cm = (ConnectivityManager) pContext
					.getSystemService(Context.CONNECTIVITY_SERVICE);
			NetworkInfo activeNetwork = cm.getActiveNetworkInfo();
			if (activeNetwork != null) {
				isNetworkAvailable = activeNetwork.isAvailable();
			}
		}

		return isNetworkAvailable;
	}
}
