/*
 * Connects VideoStitchActivity to its layout: the constructor puts both RecyclerViews and the
 * stitch button into the activity's fields and sends button clicks to its onClick. unbind clears
 * those fields and the button's listener. unbind may run only once, because a second call throws
 * IllegalStateException.
 */
package com.meldavan.duanshipinqushuiyin.ui.activities;

import android.view.View;
import android.widget.Button;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.meldavan.duanshipinqushuiyin.R;

public class VideoStitchActivity_ViewBinding implements Unbinder {
    private VideoStitchActivity target;

    private View view;

    public VideoStitchActivity_ViewBinding(final VideoStitchActivity target, View source) {
        this.target = target;
        target.mVideoRecyclerView = Utils.findRequiredViewAsType(source, R.id.recycle_video, "field 'mVideoRecyclerView'", RecyclerView.class);
        // This local shadows the field until the last line of the constructor copies the button
        // into it for unbind.
        View view;
        view = Utils.findRequiredView(source, R.id.btn_stitch, "field 'mBTNStitch' and method 'onClick'");
        target.mBTNStitch = Utils.castView(view, R.id.btn_stitch, "field 'mBTNStitch'", Button.class);
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onClick(clickedView);
            }
        });
        target.mStitchRecyclerView = Utils.findRequiredViewAsType(source, R.id.recycle_stitch, "field 'mStitchRecyclerView'", RecyclerView.class);
        this.view = view;
    }

    @Override
    public void unbind() {
        VideoStitchActivity target = this.target;
        // target is nulled right after this check, so a repeated unbind is caught here.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mVideoRecyclerView = null;
        target.mBTNStitch = null;
        target.mStitchRecyclerView = null;

        // The listener comes off the kept button, since the activity's field was already nulled
        // above.
        view.setOnClickListener(null);
        view = null;
    }

}
