package app.ui.callback;

import android.util.Log;
import android.view.ViewTreeObserver;
import android.widget.RelativeLayout;

import com.meldavan.duanshipinqushuiyin.ui.activities.WatermarkActivity;

import app.util.LogUtils;

import java.util.ArrayList;

/**
 * 布局完成后记录新增框的位置
 */
public class WatermarkLayoutCaptureListener implements ViewTreeObserver.OnGlobalLayoutListener {
    /**
     * After a layout pass, records the bounds of the newest text box that is waiting to be saved.
     */
    public final WatermarkActivity activity;

    public WatermarkLayoutCaptureListener(WatermarkActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onGlobalLayout() {
        // The flag guards the work, so ordinary layout passes do nothing; it is cleared only once
        // the box has been found and saved.
        if (activity.pendingNewBox == 1) {
            String partenTag = LogUtils.builder("parten").append(activity.boxCounter).toString();
            RelativeLayout targetView = activity.mRlVideo.findViewWithTag(partenTag);
            if (activity.hasChildWithTag(activity.mRlVideo, partenTag)) {
                // These are left, top, right and bottom relative to the parent, saved in that
                // order.
                Integer offsetLeft = targetView.getLeft();
                Integer offsetTop = targetView.getTop();
                Integer offsetRight = targetView.getRight();
                Integer offsetBottom = targetView.getBottom();
                ArrayList<Integer> layoutArrayList = new ArrayList<>();
                layoutArrayList.add(offsetLeft);
                layoutArrayList.add(offsetTop);
                layoutArrayList.add(offsetRight);
                layoutArrayList.add(offsetBottom);
                // The bounds go into textBoxPositions, where the text-box code reads them.
                activity.textBoxPositions.put(partenTag, layoutArrayList);
                activity.pendingNewBox = 0;
                // Once saved, this listener leaves, so it cannot take a later box as its own.
                activity.mRlVideo.getViewTreeObserver().removeOnGlobalLayoutListener(this);
            } else {
                // The flag is left at 1, so the next layout pass tries again.
                Log.w("新增", "失败");
            }
        }
    }
}
