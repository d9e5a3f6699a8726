/*
 * Looks up five required views by id and stores each, cast to TextView or LinearLayout, in the
 * matching TestActivity field; no click listeners are attached and unbind clears nothing.
 */
package com.meldavan.duanshipinqushuiyin.ui.activities;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;

import butterknife.internal.Utils;

import com.meldavan.duanshipinqushuiyin.R;

public class TestActivity_ViewBinding implements Unbinder {
    @Override
    public void unbind() {
        
    }
    public TestActivity_ViewBinding(TestActivity target, View source) {
        // Any missing id or wrong view type throws while the activity is binding, before these
        // fields are used.
        target.mTVRecommend = Utils.findRequiredViewAsType(source, R.id.tv_recommend, "field 'mTVRecommend'", TextView.class);
        target.llMember = Utils.findRequiredViewAsType(source, R.id.ll_member, "field 'llMember'", LinearLayout.class);
        target.mTVTime = Utils.findRequiredViewAsType(source, R.id.tv_time, "field 'mTVTime'", TextView.class);
        target.mTVPrice = Utils.findRequiredViewAsType(source, R.id.tv_price, "field 'mTVPrice'", TextView.class);
        target.mTVPreference = Utils.findRequiredViewAsType(source, R.id.tv_preference, "field 'mTVPreference'", TextView.class);
    }
}
