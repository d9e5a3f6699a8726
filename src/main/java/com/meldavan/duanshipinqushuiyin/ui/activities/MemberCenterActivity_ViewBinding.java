/*
 * Binds MemberCenterActivity's menu and member RecyclerViews and its btn_open button into the
 * activity's public fields. It sends debounced clicks on that button to onClick, which starts the
 * pay-mode flow.
 */
package com.meldavan.duanshipinqushuiyin.ui.activities;

import android.view.View;
import android.widget.Button;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.meldavan.duanshipinqushuiyin.R;

public class MemberCenterActivity_ViewBinding implements Unbinder {

  public MemberCenterActivity_ViewBinding(MemberCenterActivity target, View source) {
    target.mRVMenu = Utils.findRequiredViewAsType(source, R.id.rv_menu, "field 'mRVMenu'", RecyclerView.class);
    target.mRVMember = Utils.findRequiredViewAsType(source, R.id.rv_member, "field 'mRVMember'", RecyclerView.class);

    View view;
    // One lookup serves both the mBTNOpen field and the click listener; castView checks that the
    // view is a Button and throws if it is not.
    view = Utils.findRequiredView(source, R.id.btn_open, "field 'mBTNOpen' and method 'onClick'");
    target.mBTNOpen = Utils.castView(view, R.id.btn_open, "field 'mBTNOpen'", Button.class);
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
