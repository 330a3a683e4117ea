/*
 * Stand-in for the support library's ActivityCompat: the members of support-v4 r7's own class,
 * which its FragmentActivity calls, and the permission members that r7 lacks, on the platform's.
 */
package android.support.v4.app;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.content.ContextCompat;

public class ActivityCompat extends ContextCompat {
    public static boolean invalidateOptionsMenu(Activity activity) {
        activity.invalidateOptionsMenu();
        return true;
    }

    public static boolean startActivities(Activity activity, Intent[] intents) {
        activity.startActivities(intents);
        return true;
    }

    /**
     * There is no API level check here, unlike the library's, so the call needs API 23.
     */
    public static void requestPermissions(Activity activity, String[] permissions, int requestCode) {
        activity.requestPermissions(permissions, requestCode);
    }

    public static boolean shouldShowRequestPermissionRationale(Activity activity, String permission) {
        return activity.shouldShowRequestPermissionRationale(permission);
    }
}
