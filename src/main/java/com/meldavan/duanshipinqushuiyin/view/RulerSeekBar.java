/*
 * A seek bar fixed to 0–200 that starts at 100. Before the normal drawing, it draws nine grey
 * ticks, one every 25, across its padded width.
 */
package com.meldavan.duanshipinqushuiyin.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatSeekBar;

/**
 * 刻度尺样式的拖动条：0 到 200，每 25 一格，初始在 100（原速）
 */
public class RulerSeekBar extends AppCompatSeekBar {
    public final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public RulerSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Set after the XML attributes are applied, so these values override any max or progress
        // given in the layout.
        setMax(200);
        setProgress(100);
        paint.setColor(Color.GRAY);
        paint.setStrokeWidth(2f);
    }

    @Override
    protected synchronized void onDraw(Canvas canvas) {
        int width = getWidth() - getPaddingLeft() - getPaddingRight();
        for (int i = 0; i <= 200; i += 25) {
            // Example: with a padded width of 400, tick 100 lands at paddingLeft + 200.
            float x = getPaddingLeft() + width * i / 200f;
            // Ticks cover the top quarter of the view's height.
            canvas.drawLine(x, 0, x, getHeight() / 4f, paint);
        }
        // The bar and thumb are drawn afterwards, on top of the ticks.
        super.onDraw(canvas);
    }
}
