/*
 * Callbacks the requester uses to report password success or code-send failure.
 */
package com.zx.weipin.cashpwd;

public interface CashPwdCallback {

    void onVerified();

    void onFailed();
}
