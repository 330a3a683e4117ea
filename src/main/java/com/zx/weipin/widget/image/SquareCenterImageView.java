/*
 * An ImageView that measures square: it takes the width the parent allows and uses it for both
 * sides.
 */
package com.zx.weipin.widget.image;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.widget.ImageView;

public class SquareCenterImageView extends ImageView {
	public SquareCenterImageView(Context context) {
		super(context);
	}

	public SquareCenterImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public SquareCenterImageView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// getDefaultSize with a minimum of 0 takes the spec's size for AT_MOST and EXACTLY; both
		// specs are then rebuilt as EXACTLY at that width, so a 300x500 slot measures 300x300.
		setMeasuredDimension(getDefaultSize(0, widthMeasureSpec),
				getDefaultSize(0, heightMeasureSpec));
		int childWidthSize = getMeasuredWidth();
		int childHeightSize = getMeasuredHeight();

		// 宽高都使用测得的宽度, 保持正方形
		widthMeasureSpec = heightMeasureSpec = MeasureSpec.makeMeasureSpec(childWidthSize,
				MeasureSpec.EXACTLY);

		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
	}

	@Override
	public void setImageBitmap(Bitmap bm) {
		super.setImageBitmap(bm);
	}
}
