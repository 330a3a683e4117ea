/*
 * Stand-in for the MultiImageSelector library (not served). MultiImageSelectorActivity hands the
 * choosing to the platform's image picker and returns the "select_result" list of paths.
 */
package me.nereo.multi_image_selector;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import java.util.ArrayList;

public class MultiImageSelector {
    private int count = 9;
    private boolean single;

    public static MultiImageSelector create(Context context) {
        return new MultiImageSelector();
    }

    public MultiImageSelector showCamera(boolean show) {
        return this;
    }

    public MultiImageSelector count(int count) {
        this.count = count;
        return this;
    }

    /** One image only. */
    public MultiImageSelector single() {
        single = true;
        return this;
    }

    /** Several images, up to count. */
    public MultiImageSelector multi() {
        single = false;
        return this;
    }

    public MultiImageSelector origin(ArrayList<String> images) {
        return this;
    }

    public void start(Activity activity, int requestCode) {
        Intent intent = new Intent(activity, MultiImageSelectorActivity.class);
        // Count sets no limit here, unlike the library; camera and origin are ignored.
        intent.putExtra("multiple", !single && count > 1);
        activity.startActivityForResult(intent, requestCode);
    }
}
