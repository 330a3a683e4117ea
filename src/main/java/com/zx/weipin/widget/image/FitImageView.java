/*
 * An ImageView whose measurement re-sets the width and height that ImageView's own onMeasure just
 * computed, so the final measured size matches what ImageView chose.
 */
package com.zx.weipin.widget.image;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

public final class FitImageView extends ImageView {
    public FitImageView(Context context) {
        super(context);
    }

    public FitImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        setMeasuredDimension(getMeasuredWidth(), getMeasuredHeight());
    }
}
