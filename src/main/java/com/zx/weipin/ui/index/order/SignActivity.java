/*
 * Collects a handwritten signature for an order in one of two modes, chosen by the
 * "isServiveAppraise" extra: a service rating shown with contact details, or a goods receipt check
 * where the user picks one of two weight options. onCreate reads the extras, builds the title and
 * the weight options, then initViews shows the rows for that mode and wires the clicks. Confirm
 * checks the rating or weight choice and that the pad was signed, asks for storage write
 * permission if needed, then renders the signature layout to a bitmap, saves it and gives the file
 * to the upload presenter. The upload callbacks hide the progress dialog; on success they return
 * the URL, the flow id and the rating or weight choice through setResult and finish.
 */
package com.zx.weipin.ui.index.order;

import android.Manifest;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.text.Html;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RatingBar;
import android.widget.TextView;

import com.github.gcacace.signaturepad.views.SignaturePad;
import com.zx.weipin.R;
import com.zx.weipin.mvp.BaseMvpActivity;
import com.zx.weipin.mvp.ViewReference;
import com.zx.weipin.presenter.photo.PhotoUploadPresenter;
import com.zx.weipin.presenter.photo.PhotoUploadView;
import com.zx.weipin.util.AppUtil;
import com.zx.weipin.image.FileUtils;
import com.zx.weipin.widget.view.PopupBuilder;

import java.io.File;
import java.util.ArrayList;

public class SignActivity extends BaseMvpActivity implements View.OnClickListener,
        PhotoUploadView {
    /**
     * Defaults to true, so with no extras the activity runs in rating mode. initViews binds only
     * the views for the current mode, so ratingBar is null in goods mode and selectWeightTV and
     * selectWeightLL are null in rating mode.
     */
    private boolean serviceAppraise = true;
    private String orderNum;
    private String goodsName;
    private String linkName;
    private String linkPhone;
    private String numberUnits;
    private String weight;
    /**
     * Built only in goods mode; index 0 and 1 become selectedWeight 0 and 1 in showWeightPopup.
     */
    private ArrayList<String> weightOptions;

    private LinearLayout selectWeightLL, signLL;
    private SignaturePad signPad;
    private TextView linkPhoneTV, signHintTV, orderNumTV, goodsTV, cancelTV, resignTV, confirmTV,
            linkNameTV, selectWeightTV;
    private ProgressDialog progressDialog;
    private RatingBar ratingBar;
    /**
     * -1 means nothing is chosen yet and blocks confirm; 0 is returned as isWeightChecked=true and
     * 1 as false.
     */
    private int selectedWeight = -1;
    /**
     * Kept between calls and handed back to PopupBuilder.createPopupWindow each time the list is
     * shown.
     */
    private PopupWindow weightPopup;

    /**
     * Rebuilds the list from weightOptions on every tap and drops it below the anchor, shifted
     * 15dp left and 10dp up. Picking a row records the choice, resets the label to the normal
     * colour (undoing the emphasis colour set by a failed confirm) and shows the same string
     * resource as the chosen option.
     */
    private void showWeightPopup(View anchorView) {
        PopupBuilder popupBuilder = new PopupBuilder("", weightOptions);
        ListView popupView = popupBuilder.createListView(this, null, false);
        weightPopup = popupBuilder.createPopupWindow(AppUtil.dp2px(96.0F),
                weightPopup, popupView);
        weightPopup.showAsDropDown(anchorView, AppUtil.dp2px(-15.0F), AppUtil.dp2px
                (-10.0F));
        // The listener is set after the popup is shown; any position other than 0 or 1 only closes
        // it.
        popupView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                switch (position) {
                    case 0: {
                        selectedWeight = 0;
                        selectWeightTV.setTextColor(AppUtil.getColor(R.color.theme_text_color));
                        selectWeightTV.setText(Html.fromHtml(AppUtil.getString(R.string
                                .query_weight)));
                        break;
                    }
                    case 1: {
                        selectedWeight = 1;
                        selectWeightTV.setTextColor(AppUtil.getColor(R.color.theme_text_color));
                        selectWeightTV.setText(Html.fromHtml(AppUtil.getString(R.string
                                .cancel_weight)));
                        break;
                    }
                    default:
                }
                weightPopup.dismiss();
            }
        });
    }

    // Renders the view into a bitmap on a white background
    private Bitmap captureView(View view) {
        int w = view.getWidth();
        int h = view.getHeight();
        // ARGB_8888 plus the white fill makes the unsigned areas opaque white in the saved image
        // instead of transparent.
        Bitmap bmp = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        Canvas c = new Canvas(bmp);
        c.drawColor(Color.WHITE);
        view.layout(0, 0, w, h);
        view.draw(c);
        return bmp;
    }

    /**
     * When the intent has no extras, the activity stays in rating mode and every string field
     * stays null, because the "" defaults here apply only when a bundle exists.
     */
    private void readExtras() {
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            serviceAppraise = extras.getBoolean("isServiveAppraise", true);
            orderNum = extras.getString("orderNum", "");
            goodsName = extras.getString("goodsName", "");
            linkName = extras.getString("linkName", "");
            linkPhone = extras.getString("linkPhone", "");
            numberUnits = extras.getString("numberUnits", "");
            weight = extras.getString("weight", "");
        }
    }

    /**
     * Binds the shared views and then one set per mode. Goods mode shows the number row, where a
     * numberUnits of "3" is shown as "3" followed by the number_unit string, hides the rating and
     * contact rows and makes the weight row clickable. Rating mode shows the rating and contact
     * rows and hides the number row.
     */
    private void initViews() {
        signLL = findViewById(R.id.signLL);
        LinearLayout numberLL = findViewById(R.id.numberLL);
        LinearLayout serviceAppraiseLL = findViewById(R.id.serviceAppraiseLL);
        View linkerLine = findViewById(R.id.linkerLine);
        LinearLayout linkerLL = findViewById(R.id.linkerLL);
        if (!serviceAppraise) {
            TextView signTipsTV = findViewById(R.id.signTipsTV);
            TextView numberUnitsTV = findViewById(R.id.numberUnitsTV);
            selectWeightLL = findViewById(R.id.selectWeightLL);
            selectWeightTV = findViewById(R.id.selectWeightTV);
            TextView weightTV = findViewById(R.id.weightTV);
            signTipsTV.setText(AppUtil.getString(R.string.goods_sign_query));
            numberUnitsTV.setText(numberUnits + AppUtil.getString(R.string.number_unit));
            weightTV.setText(weight + AppUtil.getString(R.string.weight_unit));
            serviceAppraiseLL.setVisibility(View.GONE);
            numberLL.setVisibility(View.VISIBLE);
            linkerLine.setVisibility(View.GONE);
            linkerLL.setVisibility(View.GONE);
            selectWeightLL.setOnClickListener(this);
        } else {
            linkNameTV = findViewById(R.id.linkNameTV);
            linkPhoneTV = findViewById(R.id.linkPhoneTV);
            ratingBar = findViewById(R.id.ratingBar);
            serviceAppraiseLL.setVisibility(View.VISIBLE);
            numberLL.setVisibility(View.GONE);
            linkerLine.setVisibility(View.VISIBLE);
            linkerLL.setVisibility(View.VISIBLE);
            linkNameTV.setText(linkName);
            linkPhoneTV.setText(linkPhone);
        }
        orderNumTV = findViewById(R.id.orderNumTV);
        goodsTV = findViewById(R.id.goodsTV);
        orderNumTV.setText(orderNum);
        goodsTV.setText(goodsName);
        signPad = findViewById(R.id.signPad);
        signHintTV = findViewById(R.id.signHint);
        cancelTV = findViewById(R.id.cancelTV);
        resignTV = findViewById(R.id.resignTV);
        confirmTV = findViewById(R.id.confirmTV);
        // The hint's visibility also serves as the "has signed" flag: confirm treats a visible
        // hint as an unsigned pad, onStartSigning hides it, and onClear (fired by the resign
        // button's clear) shows it again.
        signPad.setOnSignedListener(new SignaturePad.OnSignedListener() {
            @Override
            public void onStartSigning() {
                if (signHintTV.getVisibility() != View.GONE) {
                    signHintTV.setVisibility(View.GONE);
                }
            }

            @Override
            public void onSigned() {

            }

            @Override
            public void onClear() {
                signHintTV.setVisibility(View.VISIBLE);
            }
        });
        cancelTV.setOnClickListener(this);
        resignTV.setOnClickListener(this);
        confirmTV.setOnClickListener(this);
    }

    /**
     * The dialog is shown first so it covers capture, save and upload. The file name is the
     * current time in milliseconds, and the quality argument is 100. Any exception while saving or
     * starting the upload goes to onUploadFailed, which hides the dialog and shows the error
     * toast.
     */
    private void submitSignature() {
        showProgress();
        Bitmap bitmap = captureView(signLL);
        try {
            File file = FileUtils.saveBitmap(bitmap, String.valueOf(System.currentTimeMillis()),
                    100);
            ((PhotoUploadPresenter) presenter).uploadPhoto(file);
        } catch (Exception e) {
            e.printStackTrace();
            onUploadFailed();
        }
    }

    @Override
    public void onUploadFailed() {
        hideProgress();
        AppUtil.showToastRes(R.string.create_error);
    }

    @Override
    public void onUploadSuccess(String url, String fid) {
        hideProgress();
        AppUtil.showToastRes(R.string.create_success);
        Intent intent = new Intent();
        intent.putExtra("fullUrl", url);
        intent.putExtra("flowId", fid);
        if (serviceAppraise) {
            intent.putExtra("rating", String.valueOf((int)ratingBar.getRating()));
        } else {
            intent.putExtra("isWeightChecked", selectedWeight == 0);
        }
        setResult(RESULT_OK, intent);
        finish();
    }

    @Override
    protected ViewReference createPresenter() {
        return createPhotoUploadPresenter();
    }

    /**
     * The presenter gets this activity as its PhotoUploadView, which is how the upload result
     * reaches onUploadSuccess or onUploadFailed. An override must still return a
     * PhotoUploadPresenter, because submitSignature casts to that type.
     */
    protected PhotoUploadPresenter createPhotoUploadPresenter() {
        return new PhotoUploadPresenter(this, this);
    }

    /**
     * Each call creates a new dialog and replaces the field. The dialog cannot be cancelled, so
     * the back key cannot dismiss it while the upload runs.
     */
    public void showProgress() {
        progressDialog = ProgressDialog.show(this, null, getString(R.string.creating));
        progressDialog.setCancelable(false);
        progressDialog.show();
    }

    /**
     * The null and isShowing checks let failure paths call this even when no dialog was ever
     * shown.
     */
    public void hideProgress() {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    @Override
    public void onClick(View v) {
        // Confirm runs its checks in order: first the rating is above zero or a weight is chosen,
        // then the pad is signed, then write permission is granted. Only then is the signature
        // submitted.
        switch (v.getId()) {
            case R.id.cancelTV:
            case R.id.leftLL:
                finish();
                break;
            case R.id.resignTV:
                signPad.clear();
                break;
            case R.id.confirmTV:
                if (serviceAppraise) {
                    if (ratingBar.getRating() == 0) {
                        AppUtil.showToastRes(R.string.service_appraise_tips);
                        return;
                    }
                } else {
                    if (selectedWeight == -1) {
                        // Switches the weight label to the emphasis colour until a choice is made
                        // in showWeightPopup.
                        selectWeightTV.setTextColor(AppUtil.getColor(R.color.theme_emphasis_color));
                        AppUtil.showToastRes(R.string.unCheck_weights_tips);
                        return;
                    }
                }
                if (signHintTV.getVisibility() != View.GONE) {
                    AppUtil.showToastRes(R.string.sign_hint);
                } else {
                    // Permission is checked only from JELLY_BEAN upward. When it is missing, the
                    // request uses code 100 and returns; onRequestPermissionsResult resumes the
                    // submit when access is granted.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                        boolean isPermissionGranted = ContextCompat.checkSelfPermission(this,
                                Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager
                                .PERMISSION_GRANTED;
                        if (!isPermissionGranted) {
                            ActivityCompat.requestPermissions(this, new String[]{Manifest
                                    .permission.WRITE_EXTERNAL_STORAGE, Manifest.permission
                                    .WRITE_SETTINGS}, 100);
                            return;
                        }
                    }
                    submitSignature();
                }
                break;
            case R.id.selectWeightLL:
                showWeightPopup(selectWeightLL);
                break;
            default:
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sign);
        readExtras();
        String title = getString(R.string.service_appraise);
        if (!serviceAppraise) {
            title = getString(R.string.goods_sign_confirm);
            weightOptions = new ArrayList<>();
            weightOptions.add(getString(R.string.query_weight));
            weightOptions.add(getString(R.string.cancel_weight));
        }
        setNavigation(0, this, title, "", null);
        initViews();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           @NonNull String[] permissions,
                                           @NonNull int[] grantResults) {
        // Only code 100 is handled, and only the first result, WRITE_EXTERNAL_STORAGE, is checked.
        // An empty result array, as from a cancelled prompt, counts as denied and shows a toast
        // instead of submitting.
        switch (requestCode) {
            case 100:
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    submitSignature();
                } else {
                    hideProgress();
                    AppUtil.showToast("没有写入文件的权限，无法生成图片");
                }
                break;
            default:
        }
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }
}
