/*
 * Fetches the wallet in a ProgressTask and reports one outcome to a WalletCallback. doInBackground
 * sends an envelope of inCode, tokenId and an empty content map, and keeps the parsed
 * MyWalletBean. onPostExecute hides loading, then calls showWallet or onWalletError, or nothing,
 * based on that bean.
 */
package com.zx.weipin.presenter.wallet;

import android.app.Activity;

import com.zx.weipin.R;
import com.zx.weipin.bean.ApplicationInfo;
import com.zx.weipin.bean.MyWalletBean;
import com.zx.weipin.network.HttpManager;
import com.zx.weipin.network.ProgressTask;
import com.zx.weipin.util.LogUtil;

import java.util.HashMap;
import java.util.Map;

/**
 * 钱包
 * 网络加载
 */

public class WalletLoader {
    private static final String TAG = WalletLoader.class.getName();
    private final Activity activity;
    private final WalletCallback callback;

    public WalletLoader(final Activity activity, final WalletCallback callback) {
        this.activity = activity;
        this.callback = callback;
    }

    /**
     * 加载钱包
     */
    public void loadWallet() {
        // Logs only whether a token is present, not the token itself.
        LogUtil.debug(TAG, "ApplicationInfo.getInstance().getTokenId() set:" + (ApplicationInfo.getInstance().getTokenId() != null));
        ProgressTask progressTask = new ProgressTask(activity) {
            private MyWalletBean wallet;

            @Override
            public void onPostExecute() {
                // Hidden before any branch, so it runs for every outcome.
                callback.hideLoading();
                if (wallet != null) {
                    if (wallet.getStatus() == 200) {
                        // Status 200 with null content ends with loading hidden and nothing shown.
                        if (wallet.getContent() != null) {
                            MyWalletBean.MyWalletContentBean content = wallet.getContent();
                            callback.showWallet(content);
                        }
                    } else if (wallet.getStatus() != 403) {
                        // Statuses other than 200 and 403 report an error: e.g. 500 calls
                        // onWalletError, while 403 calls nothing.
                        callback.onWalletError();
                    }
                } else {
                    callback.onWalletError();
                }
            }

            @Override
            public void doInBackground() {
                // Here basePararm is the empty content map and map is the envelope.
                Map<String, String> basePararm = new HashMap<String, String>();
                Map<String, Object> map = new HashMap<String, Object>();
                map.put("inCode", "100072");
                ApplicationInfo info = ApplicationInfo.getInstance();
                map.put("tokenId", info.getTokenId());
                map.put("content", basePararm);
                try {
                    wallet = HttpManager.request(activity, map,
                            MyWalletBean.class, true);
                } catch (Exception e) {
                    // A caught exception leaves wallet null, which onPostExecute reports as
                    // onWalletError.
                    e.printStackTrace();
                }
            }

            @Override
            public String getMessage() {
                return activity.getString(R.string.wallet_loading);
            }
        };
        progressTask.execute();
        progressTask.setCancelable(false);
    }
}
