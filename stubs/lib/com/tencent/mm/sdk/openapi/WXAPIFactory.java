/* Stand-in for the WeChat SDK (a billing service that is not served): no WeChat client is here, so a payment
 * request is never sent and nothing is paid. Only a test may set paid, to stand for the client. */
package com.tencent.mm.sdk.openapi;

import android.content.Context;

import com.tencent.mm.sdk.modelpay.PayReq;

public class WXAPIFactory {
    /** Set only by a test's own call. */
    public static boolean paid;

    public static IWXAPI createWXAPI(Context context, String appId) {
        return new IWXAPI() {
            @Override
            public boolean registerApp(String id) {
                return true;
            }

            @Override
            public boolean sendReq(PayReq req) {
                return paid;
            }
        };
    }
}
