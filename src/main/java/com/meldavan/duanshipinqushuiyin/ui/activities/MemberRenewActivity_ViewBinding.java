/*
 * Binds MemberRenewActivity's views from a layout source in ButterKnife style: the constructor
 * looks up each required view by id, casts it into the activity's public fields, and wires the
 * renew button to onClick through a debouncing listener. unbind reverses this once by nulling the
 * fields and the button listener; a second call throws IllegalStateException.
 */
package com.meldavan.duanshipinqushuiyin.ui.activities;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.meldavan.duanshipinqushuiyin.R;

public class MemberRenewActivity_ViewBinding implements Unbinder {
  private MemberRenewActivity target;
  /**
   * Kept only so unbind can remove the click listener set on the renew button.
   */
  private View view;

  public MemberRenewActivity_ViewBinding(final MemberRenewActivity target, View source) {
    this.target = target;
    // findRequiredViewAsType throws if the id is missing or the view has another type, so the
    // layout and field types must match.
    target.mIVUser = Utils.findRequiredViewAsType(source, R.id.iv_user, "field 'mIVUser'", ImageView.class);
    target.mTVMember = Utils.findRequiredViewAsType(source, R.id.tv_uname, "field 'mTVMember'", TextView.class);
    target.mTVExpire = Utils.findRequiredViewAsType(source, R.id.tv_expire, "field 'mTVExpire'", TextView.class);
    target.mRVMenu = Utils.findRequiredViewAsType(source, R.id.rv_menu, "field 'mRVMenu'", RecyclerView.class);
    target.mRVMember = Utils.findRequiredViewAsType(source, R.id.rv_member, "field 'mRVMember'", RecyclerView.class);
    View view;
    view = Utils.findRequiredView(source, R.id.btn_renew, "field 'mBTNRenew' and method 'onClick'");
    target.mBTNRenew = Utils.castView(view, R.id.btn_renew, "field 'mBTNRenew'", Button.class);
    this.view = view;
    // The debouncing listener filters rapid repeat clicks, so fast taps on renew do not each start
    // a pay-mode request.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  @Override
  public void unbind() {
    MemberRenewActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;
    target.mIVUser = null;
    target.mTVMember = null;
    target.mTVExpire = null;
    target.mRVMenu = null;
    target.mRVMember = null;
    target.mBTNRenew = null;
    view.setOnClickListener(null);
    view = null;
  }
}
