/*
 * Stand-in for the SignaturePad library (not served): a view that records touch strokes, draws
 * them, and tells its listener when signing starts, ends and is cleared.
 */
package com.github.gcacace.signaturepad.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

public class SignaturePad extends View {
    private final Path path = new Path();
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private OnSignedListener listener;

    public interface OnSignedListener {
        void onStartSigning();

        void onSigned();

        void onClear();
    }

    /**
     * The layout's pen attributes are ignored here, so the pen is always black and 6 px wide,
     * whereas the library reads its colour and width from them.
     */
    public SignaturePad(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setColor(Color.BLACK);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(6f);
        paint.setStrokeCap(Paint.Cap.ROUND);
    }

    public void setOnSignedListener(OnSignedListener listener) {
        this.listener = listener;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                path.moveTo(event.getX(), event.getY());
                if (listener != null) {
                    listener.onStartSigning();
                }
                break;
            case MotionEvent.ACTION_MOVE:
                // Strokes are straight segments of fixed width, whereas the library draws smoothed
                // curves whose width varies with speed.
                path.lineTo(event.getX(), event.getY());
                break;
            case MotionEvent.ACTION_UP:
                path.lineTo(event.getX(), event.getY());
                if (listener != null) {
                    listener.onSigned();
                }
                break;
            default:
                return false;
        }
        invalidate();
        return true;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        canvas.drawPath(path, paint);
    }

    public void clear() {
        path.reset();
        invalidate();
        if (listener != null) {
            listener.onClear();
        }
    }
}
