/*
 * Deletes a watermark text box when its delete control is tapped, then re-applies the saved
 * position of the box with the highest remaining number. Views and keys in the activity's
 * textBoxPositions map share tags of the form parten plus a number. The clicked view's own tag
 * therefore picks both the container to remove and the map entry to drop.
 */
package app.ui.callback;

import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.meldavan.duanshipinqushuiyin.ui.activities.WatermarkActivity;

import app.util.LogUtils;

import java.util.ArrayList;
import java.util.Map;

/**
 * 删除水印文本框
 */
public class WatermarkDeleteClickListener implements View.OnClickListener {
    public final WatermarkActivity activity;

    @Override
    public void onClick(View v) {
        // For a click on a view tagged 3, this builds parten3.
        String partenTagToDel = LogUtils.builder("parten").append(v.getTag()).toString();
        View viewToDel = activity.mRlVideo.findViewWithTag(partenTagToDel);
        activity.mRlVideo.removeView(viewToDel);

        //操作重组倒数第二个textBox
        activity.textBoxPositions.remove(partenTagToDel);
        // -1 means no key has been seen; it is still -1 after the loop only when the map is empty,
        // which gives parten-1 and finds no view.
        int highestId = -1;
        for (Map.Entry<String, ArrayList<Integer>> entry : activity.textBoxPositions.entrySet()) {
            String key = entry.getKey();
            // 去掉 "parten" 前缀得到编号
            int partenId = Integer.parseInt(key.substring(6));
            if (highestId == -1) {
                highestId = partenId;
            }
            if (partenId > highestId) {
                highestId = partenId;
            }
        }
        String parten = "parten" + highestId;
        View startView = activity.mRlVideo.findViewWithTag(parten);
        // With no box left, startView is null; the resulting exception is caught and logged, so
        // deleting the last box does not crash.
        try {
            int l = activity.textBoxPositions.get(startView.getTag()).get(0);
            int t = activity.textBoxPositions.get(startView.getTag()).get(1);
            int r = activity.textBoxPositions.get(startView.getTag()).get(2);
            int b = activity.textBoxPositions.get(startView.getTag()).get(3);
            // The saved left, top, right and bottom become margins, pinning the box where it was
            // laid out; the new RelativeLayout params carry no rules from the old ones.
            ViewGroup.MarginLayoutParams margin = new ViewGroup.MarginLayoutParams(startView.getLayoutParams());
            margin.setMargins(l, t, r, b);
            RelativeLayout.LayoutParams displayLayoutParams = new RelativeLayout.LayoutParams(margin);
            startView.setLayoutParams(displayLayoutParams);
        } catch (Exception e) {
            Log.w("还原", "失败");
        }
    }

    public WatermarkDeleteClickListener(WatermarkActivity activity) {
        this.activity = activity;
    }
}
