/* Plain stand-in for the Baidu navigation SDK (a vendor engine that is not served): the route planner, which keeps its observer. */
package com.baidu.navisdk.comapi.routeplan;

import com.baidu.navisdk.ui.widget.RoutePlanObserver;

public class BNRoutePlaner {
    private static final BNRoutePlaner INSTANCE = new BNRoutePlaner();
    private RoutePlanObserver observer;

    public static BNRoutePlaner getInstance() {
        return INSTANCE;
    }

    public void setObserver(RoutePlanObserver observer) {
        this.observer = observer;
    }
}
