/*
 * Builds and shows the app's modal dialogs: tip dialogs with an optional second message and
 * styleable OK and cancel buttons, a full-width loading overlay, confirm and number-input dialogs,
 * and a phone-call prompt that checks the CALL_PHONE permission. Each method inflates a layout
 * into a title-less Dialog or LayoutDialog, fills views found by id, attaches the caller's click
 * listeners, calls show() and returns the live dialog. showWarmTips and showCallDialog both go
 * through showWarmTipsWithButtons, and the other methods build their dialog directly. Closing is
 * left to the listeners, and only showCallDialog attaches listeners of its own that call
 * dismiss().
 */
package com.zx.weipin.util.dialog;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.provider.Settings;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.text.Html;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.zx.weipin.R;
import com.zx.weipin.util.AppUtil;
import com.zx.weipin.util.IntentUtil;
import com.zx.weipin.util.StringUtil;
import com.zx.weipin.widget.dialog.LayoutDialog;

public class DialogUtil {

    /**
     * Static reference that showCallDialog writes with the latest call dialog it shows.
     */
    private static Dialog currentDialog;

    /**
     * Shows the shared tip layout. Any int parameter passed as -1 keeps the layout's own
     * background or text color, and a blank ok or cancel label hides that button. Example: ok
     * "OK", cancel "" and okBackground -1 gives one OK button in default styling and no cancel
     * button.
     */
    public static Dialog showWarmTipsWithButtons(Activity activity,
                                                 String message, String message2, String ok, String cancel,
                                                 int okBackground, int cancelBackground,
                                                 int okTextColor, int cancelTextColor,
                                                 View.OnClickListener cancelListener, View.OnClickListener okListener) {
        Dialog dialog = new Dialog(activity, R.style.theme_dialog_common);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_common_warm_tips);
        TextView msg = ((TextView) dialog.findViewById(R.id.dialogMessageTV));
        // message goes through Html.fromHtml, so any markup in it is rendered, and there is no
        // blank check on it.
        msg.setText(Html.fromHtml(message));
        TextView msgtip = ((TextView) dialog.findViewById(R.id.dialogMessageTV2));
        // A blank second message sets its view to GONE, so it takes no space.
        if (!StringUtil.isBlank(message2)) {
            msgtip.setText(Html.fromHtml(message2));
            msgtip.setVisibility(View.VISIBLE);
        } else {
            msgtip.setVisibility(View.GONE);
        }
        Button okButton = ((Button) dialog.findViewById(R.id.ok));
        if (okBackground != -1) {
            // okBackground is used as a resource id for setBackgroundResource, while okTextColor
            // is first resolved through AppUtil.getColor.
            okButton.setBackgroundResource(okBackground);
        }
        if (okTextColor != -1) {
            okButton.setTextColor(AppUtil.getColor(okTextColor));
        }
        // With a blank label the OK button is hidden, and okListener is never attached.
        if (StringUtil.isBlank(ok)) {
            okButton.setVisibility(View.GONE);
        } else {
            okButton.setVisibility(View.VISIBLE);
            okButton.setText(ok);
            okButton.setOnClickListener(okListener);
        }
        Button cancelButton = ((Button) dialog.findViewById(R.id.cancel));
        if (cancelBackground != -1) {
            cancelButton.setBackgroundResource(cancelBackground);
        }
        if (cancelTextColor != -1) {
            cancelButton.setTextColor(AppUtil.getColor(cancelTextColor));
        }

        // When cancel is hidden, the OK button's margins are set to zero so it sits alone in the
        // row. The cast requires OK's parent in the layout to be a LinearLayout; otherwise it
        // throws ClassCastException.
        if (StringUtil.isBlank(cancel)) {
            cancelButton.setVisibility(View.GONE);
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) okButton.getLayoutParams();
            layoutParams.setMargins(0, 0, 0, 0);
            okButton.setLayoutParams(layoutParams);
        } else {
            cancelButton.setVisibility(View.VISIBLE);
            cancelButton.setText(cancel);
            cancelButton.setOnClickListener(cancelListener);
        }

        dialog.show();

        return dialog;
    }

    /**
     * Gives the default button styling by passing -1 for both backgrounds and both text colors.
     */
    public static Dialog showWarmTips(Activity activity,
                                      String message, String message2, String ok, String cancel,
                                      View.OnClickListener cancelListener, View.OnClickListener okListener) {
        return showWarmTipsWithButtons(activity, message, message2,
                ok, cancel,
                -1, -1, -1, -1,
                cancelListener, okListener);
    }

    /**
     * Same steps as showWarmTipsWithButtons, except that a non-blank title is also written to the
     * title view. A blank title leaves whatever text the layout defines there.
     */
    public static Dialog showTitledWarmTips(Activity activity,
                                            String title, String message, String message2,
                                            String ok, String cancel,
                                            int okBackground, int cancelBackground,
                                            int okTextColor, int cancelTextColor,
                                            View.OnClickListener cancelListener, View.OnClickListener okListener) {
        Dialog dialog = new Dialog(activity, R.style.theme_dialog_common);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_common_warm_tips);

        if (!StringUtil.isBlank(title)) {
            TextView titleTV = ((TextView) dialog.findViewById(R.id.dialogTitleTV));
            titleTV.setText(title);
        }

        TextView msg = ((TextView) dialog.findViewById(R.id.dialogMessageTV));
        msg.setText(Html.fromHtml(message));
        TextView msgtip = ((TextView) dialog.findViewById(R.id.dialogMessageTV2));
        if (!StringUtil.isBlank(message2)) {
            msgtip.setText(Html.fromHtml(message2));
            msgtip.setVisibility(View.VISIBLE);
        } else {
            msgtip.setVisibility(View.GONE);
        }
        Button okButton = ((Button) dialog.findViewById(R.id.ok));
        if (okBackground != -1) {
            okButton.setBackgroundResource(okBackground);
        }
        if (okTextColor != -1) {
            okButton.setTextColor(AppUtil.getColor(okTextColor));
        }
        if (StringUtil.isBlank(ok)) {
            okButton.setVisibility(View.GONE);
        } else {
            okButton.setVisibility(View.VISIBLE);
            okButton.setText(ok);
            okButton.setOnClickListener(okListener);
        }
        Button cancelButton = ((Button) dialog.findViewById(R.id.cancel));
        if (cancelBackground != -1) {
            cancelButton.setBackgroundResource(cancelBackground);
        }
        if (cancelTextColor != -1) {
            cancelButton.setTextColor(AppUtil.getColor(cancelTextColor));
        }

        if (StringUtil.isBlank(cancel)) {
            cancelButton.setVisibility(View.GONE);
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) okButton.getLayoutParams();
            layoutParams.setMargins(0, 0, 0, 0);
            okButton.setLayoutParams(layoutParams);
        } else {
            cancelButton.setVisibility(View.VISIBLE);
            cancelButton.setText(cancel);
            cancelButton.setOnClickListener(cancelListener);
        }

        dialog.show();

        return dialog;
    }

    /**
     * Shows the weight-entry layout as a non-cancelable dialog. Only the cancel button gets a
     * listener here; the OK button and the weight field are reached through the returned dialog.
     */
    public static Dialog showWeightInputDialog(Context context, String ok, String cancel,
                                               View.OnClickListener cancelListener) {
        Dialog dialog = new Dialog(context, R.style.theme_dialog_common);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        // setCancelable(false) blocks dismissal by the back key, so the dialog closes only through
        // code, such as a listener calling dismiss().
        dialog.setCancelable(false);
        dialog.setContentView(R.layout.dialog_input_weight);

        EditText weightET = ((EditText) dialog.findViewById(R.id.weightET));
        String weight = weightET.getText().toString().trim();

        ((Button) dialog.findViewById(R.id.ok)).setText(ok);
        ((Button) dialog.findViewById(R.id.cancel)).setText(cancel);
        ((Button) dialog.findViewById(R.id.cancel)).setOnClickListener(cancelListener);

        dialog.show();
        return dialog;
    }

    /**
     * Non-cancelable confirm dialog on the tip layout, with the title fixed to R.string.warm_tips.
     * Unlike showWarmTips, it leaves the button visibility and the second message view as the
     * layout defines them.
     */
    public static Dialog showConfirmDialog(Context context, String message, String ok, String cancel,
                                           View.OnClickListener cancelListener, View.OnClickListener confirmistener) {
        Dialog dialog = new Dialog(context, R.style.theme_dialog_common);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setCancelable(false);
        dialog.setContentView(R.layout.dialog_common_warm_tips);
        ((TextView) dialog.findViewById(R.id.dialogTitleTV)).setText(R.string.warm_tips);
        ((TextView) dialog.findViewById(R.id.dialogMessageTV)).setText(Html.fromHtml(message));
        ((Button) dialog.findViewById(R.id.ok)).setText(ok);
        ((Button) dialog.findViewById(R.id.cancel)).setText(cancel);
        ((Button) dialog.findViewById(R.id.cancel)).setOnClickListener(cancelListener);
        ((Button) dialog.findViewById(R.id.ok)).setOnClickListener(confirmistener);

        dialog.show();
        return dialog;
    }

    //显示加载数据对话框
    public static LayoutDialog showLoadingDialog(final Activity activity) {
        final LayoutDialog dialog = new LayoutDialog(activity, R.style.theme_dialog_alert, R.layout.dialog_loading_empty_view);
        dialog.getWindow().setGravity(Gravity.CENTER);
        // The listener holds both the dialog and the activity, so whether to finish is decided
        // when the dialog is dismissed, not when it is built.
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialogInterface) {
                if (dialog.isEnabled()) {
                    activity.finish();
                }
            }
        });
        dialog.show();

        // The width is set after show(), using the default display's width in pixels, and written
        // back through setAttributes.
        Display display = activity.getWindowManager().getDefaultDisplay();
        WindowManager.LayoutParams lp = dialog.getWindow().getAttributes();
        lp.width = (int) (display.getWidth()); //宽度
        dialog.getWindow().setAttributes(lp);

        return dialog;
    }

    /**
     * Asks the user to confirm a call to phone, with the number appended to dialogMsg only if
     * showPhone is true. Each dialog's buttons dismiss that dialog.
     */
    public static void showCallDialog(final Activity activity, final String phone, final String dialogMsg, boolean showPhone) {
        // Example: dialogMsg "Call " and phone "123" with showPhone true gives "Call 123"; with
        // showPhone false only "Call " is shown.
        StringBuilder sb = new StringBuilder();
        if (showPhone) {
            sb.append(dialogMsg).append(phone);
        } else {
            sb.append(dialogMsg);
        }
        // The one-element array lets the anonymous listeners refer to a dialog that showWarmTips
        // has not yet returned when they are created. It is filled before any click can run.
        final Dialog[] dialog = new Dialog[1];
        currentDialog = dialog[0] = DialogUtil.showWarmTips(activity, sb.toString(), "",
                AppUtil.getString(R.string.call),
                AppUtil.getString(R.string.cancel),
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog[0].dismiss();
                    }
                },
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // If CALL_PHONE is not granted, the dialog stays open and the code either
                        // opens the app's settings page or requests the permission. Only when the
                        // permission is already granted does the code start the call and dismiss
                        // the dialog.
                        if (ContextCompat.checkSelfPermission(activity, Manifest.permission.CALL_PHONE)
                                != PackageManager.PERMISSION_GRANTED) {
                            //判断是否需要解释权限，true需要弹提示，false有过提示选择了不在提示
                            if (ActivityCompat.shouldShowRequestPermissionRationale(activity,
                                    Manifest.permission.CALL_PHONE)) {
                                // When the rationale check returns true, this branch shows a toast
                                // and opens this app's details page in system settings, using a
                                // package URI built from the activity's package name.
                                Toast.makeText(AppUtil.getAppContext(), "请授权！", Toast.LENGTH_LONG).show();
                                //打开应用授权管理界面
                                Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                                Uri uri = Uri.fromParts("package", activity.getPackageName(), null);
                                intent.setData(uri);
                                activity.startActivity(intent);
                            } else {
                                // 申请授权。
                                ActivityCompat.requestPermissions(activity,
                                        new String[]{Manifest.permission.CALL_PHONE}, 10);
                            }
                        } else {
                            // FLAG_ACTIVITY_NEW_TASK is needed because the call is started from
                            // the application context, not from the activity.
                            Intent phoneIntent = IntentUtil.makeCallIntent(phone);
                            phoneIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            AppUtil.getAppContext().startActivity(phoneIntent);
                            dialog[0].dismiss();
                        }
                    }
                });
    }

    /**
     * Same pattern as the weight dialog, on the number-entry layout: non-cancelable, labels set on
     * both buttons, and a listener only on cancel.
     */
    public static Dialog showNumberInputDialog(Context context, String ok, String cancel,
                                               View.OnClickListener cancelListener) {
        Dialog dialog = new Dialog(context, R.style.theme_dialog_common);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setCancelable(false);
        dialog.setContentView(R.layout.dialog_input_number);

        ((Button) dialog.findViewById(R.id.ok)).setText(ok);
        ((Button) dialog.findViewById(R.id.cancel)).setText(cancel);
        ((Button) dialog.findViewById(R.id.cancel)).setOnClickListener(cancelListener);

        dialog.show();
        return dialog;
    }


    /**
     * Same pattern again, on the order-number layout.
     */
    public static Dialog showOrderNumberInputDialog(Context context, String ok, String cancel,
                                                    View.OnClickListener cancelListener) {
        Dialog dialog = new Dialog(context, R.style.theme_dialog_common);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setCancelable(false);
        dialog.setContentView(R.layout.dialog_input_order_number);

        ((Button) dialog.findViewById(R.id.ok)).setText(ok);
        ((Button) dialog.findViewById(R.id.cancel)).setText(cancel);
        ((Button) dialog.findViewById(R.id.cancel)).setOnClickListener(cancelListener);

        dialog.show();
        return dialog;
    }
}
