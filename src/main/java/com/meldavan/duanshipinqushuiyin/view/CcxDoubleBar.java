/*
 * Draws a two-thumb range bar on a 0–100 scale and lets touches drag whichever thumb is nearer.
 * toX maps progress to x with thumbRadius left free at both ends, and toProgress maps x back with
 * rounding and clamping. Every move keeps progressMin no greater than progressMax, refreshes the
 * popup text through CallBack and redraws the view. The popup exists only after setToastView2,
 * appears on touch down, follows the finger and closes on release.
 */
package com.meldavan.duanshipinqushuiyin.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

/**
 * 双滑块范围条：取值 0~100，拖动时在气泡中显示 CallBack.getText(min, max) 的文字
 */
public class CcxDoubleBar extends View {

    public static final int MAX = 100;

    public int progressMin = 0;
    public int progressMax = MAX;

    public CallBack callBack;
    public View toastView;
    public PopupWindow toastWindow;

    // 当前拖动的滑块：0 无，1 左，2 右
    public int dragging;

    public final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * Ten density-independent pixels, for example 30 px at density 3. It also sets how far the
     * track ends sit inside the view's edges.
     */
    public final float thumbRadius;

    public CcxDoubleBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        thumbRadius = 10 * getResources().getDisplayMetrics().density;
    }

    /**
     * 设置气泡文字回调，并按当前范围回调一次
     */
    public void setCallBack(CallBack callBack) {
        this.callBack = callBack;
        // Refreshes immediately, so the popup holds the current range before any drag.
        updateText();
    }

    /**
     * 设置气泡控件
     */
    public void setToastView2(View view) {
        this.toastView = view;
        toastWindow = new PopupWindow(view, ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        updateText();
    }

    public float toX(int progress) {
        // Example: width 300 and radius 10 give a track of 280, so progress 50 sits at 10 +
        // 280*50/100 = 150.
        return thumbRadius + (getWidth() - 2 * thumbRadius) * progress / MAX;
    }

    public int toProgress(float x) {
        float track = getWidth() - 2 * thumbRadius;
        // Inverse of toX: on the same bar, x 150 gives round(140*100/280) = 50. Touches past
        // either end clamp to 0 or 100.
        int progress = Math.round((x - thumbRadius) * MAX / track);
        return Math.max(0, Math.min(MAX, progress));
    }

    public void updateText() {
        if (callBack == null) {
            return;
        }
        String text = callBack.getText(progressMin, progressMax);
        // Only a TextView popup receives the text; any other view is left unchanged.
        if (toastView instanceof TextView) {
            ((TextView) toastView).setText(text);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float x = event.getX();
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // Chooses the thumb nearer the touch; on a tie the left thumb wins.
                dragging = Math.abs(x - toX(progressMin)) <= Math.abs(x - toX(progressMax)) ? 1 : 2;
                // 两个滑块重合时，向右拖动右滑块
                if (progressMin == progressMax && x > toX(progressMax)) {
                    dragging = 2;
                }
                // The chosen thumb jumps to the touch point right away.
                moveThumb(x);
                // The popup needs this view attached to a window before it can be anchored to it.
                if (toastWindow != null && isAttachedToWindow()) {
                    // The offsets put the popup at the touch x, raised by the bar's height plus
                    // three radii. For example, height 60 and radius 10 give yoff -90.
                    toastWindow.showAsDropDown(this, (int) x, -getHeight() - (int) (3 * thumbRadius));
                }
                return true;
            case MotionEvent.ACTION_MOVE:
                moveThumb(x);
                if (toastWindow != null && toastWindow.isShowing()) {
                    // Uses the same offsets as when the popup was shown; width and height -1 keep
                    // its current size.
                    toastWindow.update(this, (int) x, -getHeight() - (int) (3 * thumbRadius), -1, -1);
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                moveThumb(x);
                // Cleared after the last move, so a later move without a new down event changes
                // neither thumb.
                dragging = 0;
                if (toastWindow != null) {
                    toastWindow.dismiss();
                }
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }

    public void moveThumb(float x) {
        int progress = toProgress(x);
        if (dragging == 1) {
            // Clamped against the other thumb, so the thumbs can meet but never cross.
            progressMin = Math.min(progress, progressMax);
        } else if (dragging == 2) {
            progressMax = Math.max(progress, progressMin);
        }
        updateText();
        invalidate();
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float cy = getHeight() / 2f;
        paint.setStrokeWidth(thumbRadius / 2);
        paint.setColor(Color.LTGRAY);
        // The grey track runs the full inset width; the selected span is then drawn over it in
        // blue.
        canvas.drawLine(thumbRadius, cy, getWidth() - thumbRadius, cy, paint);
        paint.setColor(0xFF1565C0);
        canvas.drawLine(toX(progressMin), cy, toX(progressMax), cy, paint);
        canvas.drawCircle(toX(progressMin), cy, thumbRadius, paint);
        paint.setColor(0xFFFF6F00);
        // The right thumb is drawn last, so it covers the left one when they meet.
        canvas.drawCircle(toX(progressMax), cy, thumbRadius, paint);
    }

    /**
     * 气泡文字回调
     */
    public interface CallBack {
        /**
         * Called after every thumb move and whenever the callback or popup view is set.
         */
        String getText(int progressMin, int progressMax);
    }
}
