/*
 * Lets RegistRequester report code-send results and a finished registration to the presenter.
 */
package com.zx.weipin.mvp.regist;

public interface RegistCallback {

    void onIdentifySuccess();

    void onRegistSuccess();

    void onIdentifyFailed();
}
