/* Plain stand-in for the Baidu navigation SDK (a vendor engine that is not served): the map controller's lifecycle. */
package com.baidu.navisdk.comapi.mapcontrol;

public class BNMapController {
    private static final BNMapController INSTANCE = new BNMapController();

    public static BNMapController getInstance() {
        return INSTANCE;
    }

    public void onPause() {
    }

    public void onResume() {
    }
}
