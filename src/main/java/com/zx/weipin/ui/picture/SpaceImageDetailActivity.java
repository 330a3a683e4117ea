/*
 * Shows one picture full screen. It loads http or https URLs with Picasso and decodes any other
 * value as a local file path, then plays a 300 ms zoom from the tapped thumbnail's size and
 * position. A tap on the picture closes the screen.
 */
package com.zx.weipin.ui.picture;

import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.widget.ImageView;

import com.squareup.picasso.Picasso;
import com.zx.weipin.R;
import com.zx.weipin.image.FileUtils;
import com.zx.weipin.ui.base.BaseActivity;

/**
 * 查看大图：http(s)地址从网络加载，否则pictureUrl为本地文件；从点击的图片位置放大打开，点击关闭
 */
public class SpaceImageDetailActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_space_image_detail);
        ImageView pictureView = (ImageView) findViewById(R.id.pictureIV);
        // The pictureUrl extra is required; a missing value throws on startsWith.
        String url = getIntent().getStringExtra("pictureUrl");
        if (url.startsWith("http")) {
            Picasso.with(this).load(url).into(pictureView);
        } else {
            pictureView.setImageBitmap(BitmapFactory.decodeFile(FileUtils.getFile(url).getAbsolutePath()));
        }
        int width = getIntent().getIntExtra("width", 0);
        int height = getIntent().getIntExtra("height", 0);
        // Without a positive width and height, the picture simply appears with no zoom.
        if (width > 0 && height > 0) {
            // Starts at the thumbnail-to-screen ratio and grows to full size. For example, width
            // 270 on a 1080-pixel-wide screen starts at 0.25, pivoting at the absolute locationX
            // and locationY.
            ScaleAnimation zoom = new ScaleAnimation(
                    (float) width / getResources().getDisplayMetrics().widthPixels, 1f,
                    (float) height / getResources().getDisplayMetrics().heightPixels, 1f,
                    Animation.ABSOLUTE, getIntent().getIntExtra("locationX", 0),
                    Animation.ABSOLUTE, getIntent().getIntExtra("locationY", 0));
            zoom.setDuration(300);
            pictureView.startAnimation(zoom);
        }
        pictureView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }
}
