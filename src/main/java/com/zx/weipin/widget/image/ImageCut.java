/*
 * An ImageView that dims everything outside a centred square of cropSize pixels and outlines that
 * square in white. saveCrop() redraws the view without the overlay into the drawing cache, cuts
 * out the same centred square and writes it to a file through FileUtils. The overlayHidden flag is
 * what lets onDraw skip the mask during that capture.
 */
package com.zx.weipin.widget.image;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ImageView;

import com.zx.weipin.R;
import com.zx.weipin.image.FileUtils;

import java.io.File;

/**
 * 图片剪切控件
 */
public class ImageCut extends ImageView {

	// 边框宽度(宽,高等于此值)
	private int cropSize;
	// 编辑窗口背景(除去剪切区域)
	private int maskColor;

	// 剪切遮罩层是否隐藏(保存图片时为true)
	private boolean overlayHidden = false;

	private Paint maskPaint = new Paint();

	public ImageCut(Context context, AttributeSet attrs) {
		super(context, attrs);
		// 获取自定义属性。
		TypedArray a = context.obtainStyledAttributes(attrs,
				R.styleable.ClipView);
		// Size and mask colour come from the ClipView styleable's first two attributes, defaulting
		// to 256 px and a translucent black.
		cropSize = (int) a.getDimension(0, 256);
		maskColor = a.getColor(1, 0xAA000000);
		a.recycle();
	}

	/**
	 * 裁剪
	 * 
	 * @return 裁剪图片
	 */
	public File saveCrop() {
		// Building the drawing cache draws the view again, so setting the flag first keeps the
		// mask and border out of the captured bitmap.
		overlayHidden = true;
		invalidate();
		setDrawingCacheEnabled(true);
		Bitmap bit = getDrawingCache().copy(getDrawingCache().getConfig(), false);
		setDrawingCacheEnabled(false);
		overlayHidden = false;
		invalidate();
		Bitmap target = Bitmap.createBitmap(1000, 1000, Bitmap.Config.ARGB_8888);
		Canvas imgCanvas = new Canvas(target);
		draw(imgCanvas);

		// The offsets centre the square: a 1080x1920 view with cropSize 256 starts the cut at
		// (412, 832); a view narrower or shorter than cropSize gives a negative offset and
		// createBitmap throws.
		Bitmap crop = Bitmap.createBitmap(bit, (getWidth() - cropSize) / 2,
				(getHeight() - cropSize) / 2, cropSize, cropSize);

		File file = null;
		try {
			// The file is named after the current time in milliseconds and written at quality 100;
			// any failure returns null.
			file = FileUtils.saveBitmap(crop, String.valueOf(System.currentTimeMillis()), 100);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return file;
	}

	@SuppressLint("DrawAllocation")
	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		if (!overlayHidden) {
			int width = getWidth();
			int height = getHeight();
			// Width of the left and right strips; with width 1080 and cropSize 256 it is 412, so
			// the right strip starts at 668.
			int veticalCropBold = (getWidth() - cropSize) / 2;
			maskPaint.setColor(maskColor);
			// 上
			canvas.drawRect(0, 0, width, (height - cropSize) / 2, maskPaint);
			// 下
			canvas.drawRect(0, (cropSize + height) / 2, width, height, maskPaint);
			// 左
			canvas.drawRect(0, (height - cropSize) / 2, veticalCropBold, (cropSize + height) / 2,
					maskPaint);
			// 右
			canvas.drawRect(cropSize + veticalCropBold, (height - cropSize) / 2, width,
					(cropSize + height) / 2, maskPaint);
			// 白色边框
			maskPaint.setColor(Color.WHITE);
			maskPaint.setStrokeWidth(2);
			// 上
			canvas.drawLine(veticalCropBold, (height - cropSize) / 2, width - veticalCropBold,
					(height - cropSize) / 2, maskPaint);
			// 下
			canvas.drawLine(veticalCropBold, (cropSize + height) / 2, width - veticalCropBold,
					(cropSize + height) / 2, maskPaint);
			// 左
			canvas.drawLine(veticalCropBold, (height - cropSize) / 2, veticalCropBold,
					(cropSize + height) / 2, maskPaint);
			// 右
			canvas.drawLine(width - veticalCropBold, (height - cropSize) / 2, width - veticalCropBold,
					(cropSize + height) / 2, maskPaint);
		}
	}

	@SuppressLint("ClickableViewAccessibility")
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		return super.onTouchEvent(event);
	}

}
