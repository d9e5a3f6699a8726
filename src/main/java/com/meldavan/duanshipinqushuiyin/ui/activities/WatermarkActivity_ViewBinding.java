/*
 * Connects WatermarkActivity to its layout: the constructor fills the video view, its container,
 * the add-image view and two text buttons. Clicks on both text buttons go to the same onClick,
 * which must tell them apart by the view it receives. The buttons are also kept in viewImg and
 * viewWord, so unbind can detach their listeners after it clears the activity's fields. A second
 * unbind throws IllegalStateException.
 */
package com.meldavan.duanshipinqushuiyin.ui.activities;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.VideoView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.meldavan.duanshipinqushuiyin.R;

public class WatermarkActivity_ViewBinding implements Unbinder {
    private WatermarkActivity target;
    private View viewImg, viewWord;

    public WatermarkActivity_ViewBinding(final WatermarkActivity target, View source) {
        this.target = target;
        target.videoView = Utils.findRequiredViewAsType(source, R.id.video_view, "field 'videoView'", VideoView.class);
        target.mRlVideo = Utils.findRequiredViewAsType(source, R.id.rl_video, "field 'mRlVideo'", RelativeLayout.class);
        target.addImgView = Utils.findRequiredViewAsType(source, R.id.img_add, "field 'addImgView'", ImageView.class);
        // One local variable is reused for both buttons, so each is saved to its own field right
        // after lookup, before the variable is overwritten.
        View view;
        view = Utils.findRequiredView(source, R.id.tv_img, "field 'mTVImg' and method 'onClick'");
        viewImg = view;
        target.mTVImg = Utils.castView(view, R.id.tv_img, "field 'mTVImg'", TextView.class);
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onClick(clickedView);
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_word, "field 'mTVWord' and method 'onClick'");
        viewWord = view;
        target.mTVWord = Utils.castView(view, R.id.tv_word, "field 'mTVWord'", TextView.class);
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onClick(clickedView);
            }
        });
    }

    @Override
    public void unbind() {
        WatermarkActivity target = this.target;
        // target is nulled on the first call, which is what makes a repeated call fail here.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;
        target.videoView = null;
        target.mRlVideo = null;
        target.addImgView = null;
        target.mTVImg = null;
        target.mTVWord = null;
        // Listeners come off the kept views, since the activity's own fields were nulled just
        // above.
        viewImg.setOnClickListener(null);
        viewImg = null;
        viewWord.setOnClickListener(null);
        viewWord = null;
    }
}
