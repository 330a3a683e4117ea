/*
 * Scans a barcode or QR code from live camera frames and returns its text with RESULT_OK as the
 * resultString extra. The camera and the preview surface can become ready in either order, one
 * from the permission path and one from the SurfaceHolder callback. Both call startPreview(),
 * which proceeds only once both exist. Each preview frame goes through onPreviewFrame() to
 * decode(), and the first frame that yields text ends the activity. A camera failure or denied
 * permission shows a toast and finishes.
 */
package com.zx.weipin.zxing;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.hardware.Camera;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;
import com.zx.weipin.R;
import com.zx.weipin.ui.base.BaseActivity;
import com.zx.weipin.util.AppUtil;

import java.io.IOException;

/**
 * 扫码：打开相机，在全屏的预览画面上预览，从预览帧中识别条码或二维码，识别结果以resultString返回
 */
public class CaptureActivity extends BaseActivity implements Camera.PreviewCallback, SurfaceHolder.Callback {

    private static final int REQUEST_CAMERA = 1;
    /**
     * Reused for every frame and reset after each attempt, so state from one frame isn't carried
     * into the next.
     */
    private final MultiFormatReader reader = new MultiFormatReader();
    private Camera camera;
    private SurfaceHolder preview;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_capture);
        setNavigation(0, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        }, getString(R.string.scan_title), "", null);
        ((SurfaceView) findViewById(R.id.previewSV)).getHolder().addCallback(this);
        // With permission already granted, the camera opens now; otherwise opening waits for
        // onRequestPermissionsResult().
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA)
                == PackageManager.PERMISSION_GRANTED) {
            openCamera();
        } else {
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.CAMERA}, REQUEST_CAMERA);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // requestCode isn't checked because REQUEST_CAMERA is the only request made here. An empty
        // result, as from a cancelled dialog, counts as denied.
        if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            openCamera();
        } else {
            AppUtil.showToastRes(R.string.camera_permission_denied);
            finish();
        }
    }

    private void openCamera() {
        try {
            // Camera.open() throws a RuntimeException when the camera is busy or unavailable,
            // which is handled like a denial. Because it is opened on the main thread, preview
            // callbacks arrive there too.
            camera = Camera.open();
            camera.setPreviewCallback(this);
        } catch (RuntimeException e) {
            AppUtil.showToastRes(R.string.camera_permission_denied);
            finish();
            return;
        }
        startPreview();
    }

    /**
     * 相机已打开且预览画面已创建时，把画面交给相机再开始预览；没有画面的相机不会送出预览帧
     */
    private void startPreview() {
        // Returns quietly when either half is missing; the arrival of the other half calls this
        // again.
        if (camera == null || preview == null) {
            return;
        }
        try {
            camera.setPreviewDisplay(preview);
            camera.startPreview();
        } catch (IOException | RuntimeException e) {
            AppUtil.showToastRes(R.string.camera_permission_denied);
            finish();
        }
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        preview = holder;
        startPreview();
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        // Only the stored holder is dropped; the camera keeps running until onDestroy().
        preview = null;
    }

    @Override
    public void onPreviewFrame(byte[] data, Camera camera) {
        // The preview size is read for each frame so that the buffer is interpreted with its real
        // dimensions.
        Camera.Size size = camera.getParameters().getPreviewSize();
        String text = decode(data, size.width, size.height);
        if (text != null) {
            setResult(RESULT_OK, new Intent().putExtra("resultString", text));
            finish();
        }
    }

    /**
     * 识别一帧YUV预览数据，识别不出返回null
     */
    String decode(byte[] data, int width, int height) {
        try {
            // Reads luminance from the first width×height bytes of the frame, with no crop; for
            // example, 307200 bytes for a 640×480 frame.
            PlanarYUVLuminanceSource source = new PlanarYUVLuminanceSource(data, width, height,
                    0, 0, width, height, false);
            Result result = reader.decodeWithState(new BinaryBitmap(new HybridBinarizer(source)));
            return result.getText();
        } catch (Exception e) {
            // A frame without a readable code throws, which maps to null so scanning continues
            // with the next frame.
            return null;
        } finally {
            reader.reset();
        }
    }

    @Override
    protected void onDestroy() {
        if (camera != null) {
            // The callback is cleared before stopping and releasing, so no frame reaches
            // onPreviewFrame() after the camera is released.
            camera.setPreviewCallback(null);
            camera.stopPreview();
            camera.release();
            camera = null;
        }
        super.onDestroy();
    }
}
