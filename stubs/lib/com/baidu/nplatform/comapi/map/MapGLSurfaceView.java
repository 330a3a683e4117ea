/* Plain stand-in for the Baidu navigation SDK (a vendor engine that is not served): the map view, an empty view here. */
package com.baidu.nplatform.comapi.map;

import android.content.Context;
import android.view.View;

public class MapGLSurfaceView extends View {
    public MapGLSurfaceView(Context context) {
        super(context);
    }
}
