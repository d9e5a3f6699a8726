/*
 * Binds the settings screen. The four text rows and the log-off button are each found by id, cast
 * into their field on the activity and given a click listener that calls the activity's onClick;
 * the permission button gets only the listener. DebouncingOnClickListener lets through the first
 * of several clicks arriving together, so a quick double tap runs onClick once. unbind clears
 * nothing, so the fields and listeners stay set.
 */
package com.meldavan.duanshipinqushuiyin.ui.activities;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.Unbinder;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.meldavan.duanshipinqushuiyin.R;

public class SettingsActivity_ViewBinding implements Unbinder {
    public SettingsActivity_ViewBinding(SettingsActivity target, View source) {
        // One local is reused for every lookup, and each listener forwards only the clicked view,
        // so the reuse does not mix them up.
        View view;
        // findRequiredView throws if the id is missing and uses the description text in its
        // message; castView throws if the view is not a TextView.
        view = Utils.findRequiredView(source, R.id.tv_about, "field 'mTVAbout' and method 'onClick'");
        target.mTVAbout = Utils.castView(view, R.id.tv_about, "field 'mTVAbout'", TextView.class);
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_help, "field 'mTVHelp' and method 'onClick'");
        target.mTVHelp = Utils.castView(view, R.id.tv_help, "field 'mTVHelp'", TextView.class);
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_service, "field 'mTVService' and method 'onClick'");
        target.mTVService = Utils.castView(view, R.id.tv_service, "field 'mTVService'", TextView.class);
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_privacy, "field 'mTVPrivacy' and method 'onClick'");
        target.mTVPrivacy = Utils.castView(view, R.id.tv_privacy, "field 'mTVPrivacy'", TextView.class);
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });



        view = Utils.findRequiredView(source, R.id.btn_logoff, "field 'mBTNLogoff' and method 'onClick'");
        target.mBTNLogoff = Utils.castView(view, R.id.btn_logoff, "field 'mBTNLogoff'", Button.class);
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        // The description names only the method, since no field holds this button.
        view = Utils.findRequiredView(source, R.id.btn_permission,"method 'onClick'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
    }
    @Override
    public void unbind() {

    }
}
