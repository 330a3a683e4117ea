/*
 * A Picasso transformation that crops the centred square of a bitmap and paints it as an
 * anti-aliased circle onto a new square bitmap.
 */
package com.zx.weipin.image;

import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Shader;

import com.squareup.picasso.Transformation;

/**
 * 圆形转换器
 */
public class CircleTransformation implements Transformation {
    @Override
    public Bitmap transform(Bitmap source) {
        int size = Math.min(source.getWidth(), source.getHeight());
        Bitmap target = Bitmap.createBitmap(size, size, source.getConfig());
        // A 200×100 source gives a 100-pixel square taken at x 50, y 0, and a circle of radius 50.
        Bitmap squaredBitmap = Bitmap.createBitmap(source, (source.getWidth() - size) / 2, (source.getHeight() - size) / 2, size, size);
        // Picasso expects the source to be recycled when a different bitmap is returned; if the
        // crop returned the source itself, it is recycled after drawing instead.
        if (squaredBitmap != source) {
            source.recycle();
        }
        Canvas canvas = new Canvas(target);
        Paint paint = new Paint();
        paint.setShader(new BitmapShader(squaredBitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP));
        paint.setAntiAlias(true);
        float r = size / 2f;
        canvas.drawCircle(r, r, r, paint);
        squaredBitmap.recycle();
        return target;
    }

    @Override
    public String key() {
        return "circle";
    }
}
