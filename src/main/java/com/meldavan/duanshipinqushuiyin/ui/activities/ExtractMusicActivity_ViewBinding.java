/*
 * Binds ExtractMusicActivity's video container, video view and save button from the layout, and
 * routes clicks on btn_save to its onClick. unbind clears those fields and the click listener, and
 * a second unbind throws IllegalStateException.
 */
package com.meldavan.duanshipinqushuiyin.ui.activities;

import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.VideoView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.meldavan.duanshipinqushuiyin.R;

public class ExtractMusicActivity_ViewBinding implements Unbinder {
    private ExtractMusicActivity target;
    /**
     * Holds the save button so that unbind can detach its listener after the target is gone.
     */
    private View viewSave;

    @Override
    public void unbind() {
        ExtractMusicActivity target = this.target;
        // A null target means unbind has already run once.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;
        target.mRlVideo = null;
        target.videoView = null;
        target.mBTNSave = null;
        // Removing the listener drops the anonymous class's reference to the activity.
        viewSave.setOnClickListener(null);
        viewSave = null;
    }

    public ExtractMusicActivity_ViewBinding(final ExtractMusicActivity target, View view) {
        this.target = target;
        // A missing view or one of the wrong type fails here, and the quoted field name appears in
        // the error.
        target.mRlVideo = Utils.findRequiredViewAsType(view, R.id.fl_video, "field 'mRlVideo'", RelativeLayout.class);
        target.videoView = Utils.findRequiredViewAsType(view, R.id.video_view, "field 'videoView'", VideoView.class);
        // One lookup serves both the field and the click handler, as the description string
        // records.
        View saveButton = Utils.findRequiredView(view, R.id.btn_save, "field 'mBTNSave' and method 'onClick'");
        viewSave = saveButton;
        target.mBTNSave = Utils.castView(saveButton, R.id.btn_save, "field 'mBTNSave'", Button.class);
        // The debouncing listener drops rapid repeat taps, so one quick double tap starts only one
        // extraction.
        saveButton.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
    }
}
