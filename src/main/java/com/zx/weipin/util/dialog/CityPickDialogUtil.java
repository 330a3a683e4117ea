/*
 * Shows a popup anchored to the bottom of the screen and stretched to its full width, built from a
 * layout the caller supplies; back or a touch outside dismisses it.
 */
package com.zx.weipin.util.dialog;

import android.app.Activity;
import android.view.Display;
import android.view.Gravity;
import android.view.Window;
import android.view.WindowManager;

import com.zx.weipin.R;
import com.zx.weipin.widget.dialog.LayoutDialog;

public class CityPickDialogUtil {

    public static LayoutDialog showCityPickDialog(Activity activity, int resLayout) {
        LayoutDialog dialog = new LayoutDialog(activity, R.style.CityPickDialog, resLayout);
        dialog.setCanceledOnTouchOutside(true);
        dialog.setCancelable(true);

        Window window = dialog.getWindow();
        window.setGravity(Gravity.BOTTOM);
        window.setWindowAnimations(R.style.CityPickDialogAnimation);
        dialog.show();

        // The width is changed only after show(): it takes the default display's width in pixels
        // and writes it back through setAttributes, and the caller gets the dialog already
        // visible.
        Display display = activity.getWindowManager().getDefaultDisplay();
        WindowManager.LayoutParams lp = dialog.getWindow().getAttributes();
        lp.width = (int) (display.getWidth()); //宽度
        dialog.getWindow().setAttributes(lp);

        return dialog;
    }

}
