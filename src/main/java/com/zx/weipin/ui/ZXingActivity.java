/*
 * Personal QR code screen that shows the user's name and a round avatar taken from the
 * ApplicationInfo singleton. The save action in the title bar opens a dialog, and setupSaveDialog
 * wires its save and cancel buttons. Choosing save dismisses the dialog, takes a bitmap of the QR
 * image view through its drawing cache, and passes it to saveQrCodeBitmap. That method makes sure
 * the ZX folder exists under the icon directory. Cancel only dismisses the dialog.
 */
package com.zx.weipin.ui;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.squareup.picasso.Picasso;
import com.zx.weipin.R;
import com.zx.weipin.bean.ApplicationInfo;
import com.zx.weipin.image.CircleTransformation;
import com.zx.weipin.ui.base.BaseActivity;
import com.zx.weipin.util.AppUtil;
import com.zx.weipin.util.StringUtil;
import com.zx.weipin.util.dialog.CityPickDialogUtil;
import com.zx.weipin.util.file.FileUtil;
import com.zx.weipin.widget.dialog.LayoutDialog;

import java.io.File;

/**
 * 个人二维码页面
 */
public class ZXingActivity extends BaseActivity implements View.OnClickListener {
    /**
     * 返回按钮
     */
    private ImageView backButton;

    /**
     * 选择图片保存方式
     */
    private TextView rightButton;

    /**
     * Replaced by a new dialog each time the save action is tapped.
     */
    private LayoutDialog saveDialog;

    /**
     * 头像
     */
    private ImageView headImage;

    /**
     * 真实姓名
     */
    private TextView nameText;

    /**
     * 二维码
     */
    private ImageView qrImage;

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
        case R.id.leftLL:
            finish();
            break;
        case R.id.rightTV:
            // The layout id passed in decides the dialog's content; setupSaveDialog then wires its
            // two buttons.
            saveDialog = CityPickDialogUtil.showCityPickDialog(this, R.layout.dialog_code_save);
            setupSaveDialog(saveDialog);
            break;
        default:
            break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_zxing);
        // Passing this as the listener routes the navigation taps to onClick.
        setNavigation(0, this, getString(R.string.my_code), getString(R.string.save), this);
        initViews();
    }

    private void initViews() {
        rightButton = (TextView) findViewById(R.id.rightTV);
        qrImage = (ImageView) findViewById(R.id.zxingIV);
        nameText = (TextView) findViewById(R.id.nameTV);
        headImage = (ImageView) findViewById(R.id.headIV);
        backButton = (ImageView) findViewById(R.id.leftLL);
        // The save action is shown through a drawable background set on the title text.
        rightButton.setBackgroundResource(R.drawable.code_dian);
        rightButton.setOnClickListener(this);
        backButton.setOnClickListener(this);
        nameText.setText(ApplicationInfo.getInstance().getUserName());
        // The picture URL wins over the local file path; if both are blank nothing is loaded and
        // the layout's own image stays.
        String head = "";
        if (!StringUtil.isBlank(ApplicationInfo.getInstance().getUserPicture())) {
            head = ApplicationInfo.getInstance().getUserPicture();
        } else if (!StringUtil.isBlank(ApplicationInfo.getInstance().getUserFilePath())) {
            head = ApplicationInfo.getInstance().getUserFilePath();
        }
        if (!StringUtil.isBlank(head)) {
            // Picasso shows the default header drawable on a load error, crops the image to a
            // circle and scales it to fit the view.
            Picasso.with(this).load(head).error(R.drawable.person_header)
                    .transform(new CircleTransformation()).fit().into(headImage);
        }
    }

    /**
     * 创建二维码图片的保存目录
     */
    public static void saveQrCodeBitmap(Context context, Bitmap bm) {
        // Creates the ZX folder only when it is absent; mkdir makes just this last level.
        final File path = new File(FileUtil.getIconDirectory(), "ZX");
        if (!path.exists()) {
            path.mkdir();
        }
    }

    private void setupSaveDialog(final LayoutDialog dialog) {
        View view = dialog.getContentView();
        final TextView saveTV = (TextView) view.findViewById(R.id.saveTV);
        final TextView cancelTV = (TextView) view.findViewById(R.id.cancelTV);
        saveTV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog is dismissed first, and then the QR view is captured.
                dialog.dismiss();
                // The drawing cache must be enabled before getDrawingCache is read; createBitmap
                // then builds the bitmap from the cached contents.
                qrImage.setDrawingCacheEnabled(true);
                Bitmap bm = Bitmap.createBitmap(qrImage.getDrawingCache());
                if (bm != null) {
                    saveQrCodeBitmap(AppUtil.getAppContext(), bm);
                }
            }
        });
        cancelTV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
    }
}
