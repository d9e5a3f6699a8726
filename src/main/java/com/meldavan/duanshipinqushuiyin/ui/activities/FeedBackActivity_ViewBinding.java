/*
 * Binds FeedBackActivity's tip text, feedback field and submit button from the layout, and routes
 * button clicks to onClick; unbind releases nothing.
 */
package com.meldavan.duanshipinqushuiyin.ui.activities;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.meldavan.duanshipinqushuiyin.R;

public class FeedBackActivity_ViewBinding implements Unbinder {
    @Override
    public void unbind() {

    }

    public FeedBackActivity_ViewBinding(final FeedBackActivity target, View view) {
        target.mTVTip = Utils.findRequiredViewAsType(view, R.id.tv_tip, "field 'mTVTip'", TextView.class);
        target.mETFeedback = Utils.findRequiredViewAsType(view, R.id.et_feedback, "field 'mETFeedback'", EditText.class);
        // One lookup feeds both the mBTNSubmit field and the debounced click listener.
        View view2 = Utils.findRequiredView(view, R.id.btn_feedback, "field 'mBTNSubmit' and method 'onClick'");
        target.mBTNSubmit = Utils.castView(view2, R.id.btn_feedback, "field 'mBTNSubmit'", Button.class);
        view2.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
    }
}
