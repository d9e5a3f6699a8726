package com.meldavan.duanshipinqushuiyin.ui.activities;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;

import butterknife.internal.Utils;

import com.meldavan.duanshipinqushuiyin.R;

public class TestActivity_ViewBinding implements Unbinder {
    private TestActivity target;

    @Override
    public void unbind() {
        TestActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;
        target.mTVRecommend = null;
        target.llMember = null;
        target.mTVTime = null;
        target.mTVPrice = null;
        target.mTVPreference = null;
    }
    /**
     * Each field binding fails at once if its id is missing from activity_test.
     */
    public TestActivity_ViewBinding(TestActivity target, View source) {
        this.target = target;
        target.mTVRecommend = Utils.findRequiredViewAsType(source, R.id.tv_recommend, "field 'mTVRecommend'", TextView.class);
        target.llMember = Utils.findRequiredViewAsType(source, R.id.ll_member, "field 'llMember'", LinearLayout.class);
        target.mTVTime = Utils.findRequiredViewAsType(source, R.id.tv_time, "field 'mTVTime'", TextView.class);
        target.mTVPrice = Utils.findRequiredViewAsType(source, R.id.tv_price, "field 'mTVPrice'", TextView.class);
        target.mTVPreference = Utils.findRequiredViewAsType(source, R.id.tv_preference, "field 'mTVPreference'", TextView.class);
    }
}
