/*
 * Wires MainActivity's layout. It looks up six views into the activity's fields and routes clicks
 * on six views (user label, membership button, settings, and the clip, watermark and picture
 * buttons) to the single onClick, which tells them apart by view id. The user label and the
 * membership button are both stored in fields and clickable.
 */
package com.meldavan.duanshipinqushuiyin.ui.activities;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.meldavan.duanshipinqushuiyin.R;

public class MainActivity_ViewBinding implements Unbinder {
    /**
     * Each required lookup throws if its id is missing from the layout, and the quoted text names
     * the field or method that needed the view.
     */
    public MainActivity_ViewBinding(MainActivity mainActivity, View view) {
        mainActivity.mIVHead = Utils.findRequiredViewAsType(view, R.id.iv_head, "field 'mIVHead'", ImageView.class);
        View userView = Utils.findRequiredView(view, R.id.tv_user, "field 'mTVUser' and method 'onClick'");
        mainActivity.mTVUser = Utils.castView(userView, R.id.tv_user, "field 'mTVUser'", TextView.class);
        // A debouncing listener drops a click that arrives too soon after one already handled, so
        // a fast double tap does not open a screen twice.
        userView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                mainActivity.onClick(view);
            }
        });
        mainActivity.mIVMember =
                Utils.findRequiredViewAsType(view, R.id.iv_member_tag, "field 'mIVMember'", ImageView.class);
        mainActivity.mTVVip = Utils.findRequiredViewAsType(view, R.id.tv_vip_day, "field 'mTVVip'", TextView.class);
        View vipOpenView = Utils.findRequiredView(view, R.id.tv_vip_open, "field 'mTVOpen' and method 'onClick'");
        mainActivity.mTVOpen = Utils.castView(vipOpenView, R.id.tv_vip_open, "field " +
                "'mTVOpen'", TextView.class);
        vipOpenView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                mainActivity.onClick(view);
            }
        });
        mainActivity.mRVTool =
                Utils.findRequiredViewAsType(view, R.id.rv_tools, "field 'mRVTool'", RecyclerView.class);
        View settingView = Utils.findRequiredView(view, R.id.iv_setting, "method 'onClick'");
        settingView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                mainActivity.onClick(view);
            }
        });
        Utils.findRequiredView(view, R.id.mb_clip, "method 'onClick'").setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                mainActivity.onClick(view);
            }
        });
        Utils.findRequiredView(view, R.id.mb_watermark, "method 'onClick'").setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                mainActivity.onClick(view);
            }
        });
        Utils.findRequiredView(view, R.id.mb_img, "method 'onClick'").setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                mainActivity.onClick(view);
            }
        });
    }

    /**
     * Does nothing; the fields set in the constructor stay assigned.
     */
    @Override
    public void unbind() {
    }
}
