/* Plain stand-in for the Baidu navigation SDK (a vendor engine that is not served): the navigator's listener. */
package com.baidu.navisdk.ui.routeguide;

import com.baidu.navisdk.model.datastruct.LocData;
import com.baidu.navisdk.model.datastruct.SensorData;

public interface IBNavigatorListener {
    void onYawingRequestSuccess();

    void onYawingRequestStart();

    void notifyViewModeChanged(int viewMode);

    void onPageJump(int jumpTiming, Object arg);

    void notifyLoacteData(LocData data);

    void notifyNmeaData(String data);

    void notifySensorData(SensorData data);

    void notifyGPSStatusData(int status);

    void notifyStartNav();
}
