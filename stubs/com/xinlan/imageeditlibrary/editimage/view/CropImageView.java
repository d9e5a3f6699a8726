// Stand-in for the xinlan ImageEditor library's CropImageView (not served by any registry):
// a crop window over the picture that the user drags to move, or resizes by an edge or corner.
package com.xinlan.imageeditlibrary.editimage.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

public class CropImageView extends View {
    private final RectF cropRect = new RectF();
    private final RectF bounds = new RectF();
    private final Paint paint = new Paint();
    private final float touchSize;
    private float lastX, lastY;
    private boolean left, top, right, bottom;

    public CropImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSize = 24 * getResources().getDisplayMetrics().density;
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(2 * getResources().getDisplayMetrics().density);
        paint.setColor(Color.WHITE);
    }

    /** Sets the window, which also bounds where it can be moved. */
    public void setCropRect(RectF rect) {
        cropRect.set(rect);
        bounds.set(rect);
        invalidate();
    }

    /** A copy of the window, in this view's coordinates. */
    public RectF getCropRect() {
        return new RectF(cropRect);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        canvas.drawRect(cropRect, paint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float x = event.getX(), y = event.getY();
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            left = Math.abs(x - cropRect.left) < touchSize;
            right = !left && Math.abs(x - cropRect.right) < touchSize;
            top = Math.abs(y - cropRect.top) < touchSize;
            bottom = !top && Math.abs(y - cropRect.bottom) < touchSize;
        } else if (event.getAction() == MotionEvent.ACTION_MOVE) {
            float dx = x - lastX, dy = y - lastY;
            if (!left && !right && !top && !bottom) {
                dx = Math.max(bounds.left - cropRect.left, Math.min(bounds.right - cropRect.right, dx));
                dy = Math.max(bounds.top - cropRect.top, Math.min(bounds.bottom - cropRect.bottom, dy));
                cropRect.offset(dx, dy);
            } else {
                float min = 2 * touchSize;
                if (left) cropRect.left = Math.max(bounds.left, Math.min(cropRect.right - min, cropRect.left + dx));
                if (right) cropRect.right = Math.min(bounds.right, Math.max(cropRect.left + min, cropRect.right + dx));
                if (top) cropRect.top = Math.max(bounds.top, Math.min(cropRect.bottom - min, cropRect.top + dy));
                if (bottom) cropRect.bottom = Math.min(bounds.bottom, Math.max(cropRect.top + min, cropRect.bottom + dy));
            }
            invalidate();
        }
        lastX = x;
        lastY = y;
        return true;
    }
}
