/*
 * Keeps the layout params and container handed in at construction and acts on them on every touch,
 * passing along the activity's textBoxPositions map.
 */
package app.ui.callback;

import android.view.MotionEvent;
import android.view.View;
import android.widget.RelativeLayout;

import com.meldavan.duanshipinqushuiyin.ui.activities.WatermarkActivity;

/**
 * 触摸时移除居中规则，并交给 Activity 重新设置该文本框的监听
 */
public class WatermarkTouchListener implements View.OnTouchListener {
    public final WatermarkActivity activity;
    public final RelativeLayout.LayoutParams params;
    public final RelativeLayout displayLayout;

    public WatermarkTouchListener(WatermarkActivity activity, RelativeLayout.LayoutParams params, RelativeLayout displayLayout) {
        this.activity = activity;
        this.params = params;
        this.displayLayout = displayLayout;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // With CENTER_IN_PARENT gone, the box's position is set by its margins instead of being
        // centred.
        params.removeRule(RelativeLayout.CENTER_IN_PARENT);
        activity.setupScaleRotateListener(displayLayout, activity.textBoxPositions);
        // Returning false leaves the event unconsumed, so other touch handling on the view still
        // runs.
        return false;
    }
}
