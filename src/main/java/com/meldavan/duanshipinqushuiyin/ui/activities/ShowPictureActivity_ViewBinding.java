/*
 * Binds the image view and save button into the activity and sends save clicks to its onClick,
 * keeping the target and the button so unbind can undo it. unbind works once: it clears both
 * fields and the listener, and a second call throws because target is already null.
 */
package com.meldavan.duanshipinqushuiyin.ui.activities;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import butterknife.Unbinder;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.meldavan.duanshipinqushuiyin.R;

public class ShowPictureActivity_ViewBinding implements Unbinder {
    private ShowPictureActivity target;
    /**
     * Held only so unbind can remove its click listener.
     */
    private View viewSave;

    public ShowPictureActivity_ViewBinding(final ShowPictureActivity target, View source) {
        this.target = target;
        target.mIVContent = Utils.findRequiredViewAsType(source, R.id.iv_content, "field 'mIVContent'", ImageView.class);

        View view =  Utils.findRequiredView(source, R.id.btn_save, "field 'mBTNSave' and method 'onClick'");
        viewSave = view;
        target.mBTNSave =  Utils.castView(view, R.id.btn_save, "field 'mBTNSave'", Button.class);
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
    }
    @Override
    public void unbind() {
        ShowPictureActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;
        target.mIVContent = null;
        target.mBTNSave = null;
        // Detaching the listener stops a later click from reaching the activity after unbind.
        viewSave.setOnClickListener(null);
        viewSave = null;
    }
}
