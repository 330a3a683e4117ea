/*
 * Wraps a single AppPayReqData object; the field shares its type's name, and in the setter the
 * bare name resolves to that field.
 */
package com.zx.weipin.bean.common;

public class AppPayReqContentData {
    private AppPayReqData AppPayReqData;

    public AppPayReqData getAppPayReqData() {
        return AppPayReqData;
    }

    public void setAppPayReqData(AppPayReqData appPayReqData) {
        AppPayReqData = appPayReqData;
    }
}
