/*
 * Binds ExtractVideoActivity's video container, video view and btn_save_video button from the
 * layout, and sends button clicks to its onClick. unbind nulls the fields and detaches the
 * listener, and calling it twice throws IllegalStateException.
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

public class ExtractVideoActivity_ViewBinding implements Unbinder {
    private ExtractVideoActivity target;
    /**
     * Kept so that unbind can still reach the button after the target's fields are cleared.
     */
    private View viewSave;

    @Override
    public void unbind() {
        ExtractVideoActivity target = this.target;
        // The target is nulled on the first unbind, so this check catches a repeated call.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;
        target.mRlVideo = null;
        target.videoView = null;
        target.mBTNSave = null;
        // Detaching the listener releases the anonymous class's hold on the activity.
        viewSave.setOnClickListener(null);
        viewSave = null;
    }

    public ExtractVideoActivity_ViewBinding(final ExtractVideoActivity target, View view) {
        this.target = target;
        // Both lookups fail with the quoted field name if the id is missing or the view is of a
        // different type.
        target.mRlVideo = Utils.findRequiredViewAsType(view, R.id.fl_video, "field 'mRlVideo'", RelativeLayout.class);
        target.videoView = Utils.findRequiredViewAsType(view, R.id.video_view, "field 'videoView'", VideoView.class);
        // The save button is bound under btn_save_video, not the btn_save id the music screen
        // uses.
        View saveButton = Utils.findRequiredView(view, R.id.btn_save_video, "field 'mBTNSave' and method 'onClick'");
        viewSave = saveButton;
        target.mBTNSave = Utils.castView(saveButton, R.id.btn_save_video, "field 'mBTNSave'", Button.class);
        // The debouncing listener ignores taps that follow the previous one too closely, so a
        // double tap saves only once.
        saveButton.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
    }
}
