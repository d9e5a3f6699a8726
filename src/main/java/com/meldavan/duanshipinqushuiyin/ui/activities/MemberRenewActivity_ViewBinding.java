package com.meldavan.duanshipinqushuiyin.ui.activities;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;

import c.b.b_2;
import c.b.c_2;

import com.umeng.umzid.R;

/**
 * Binds the views from the layout and routes taps on the renew button to onClick.
 */
public class MemberRenewActivity_ViewBinding implements Unbinder {
  public MemberRenewActivity_ViewBinding(final MemberRenewActivity target, View source) {
    target.mIVUser = c_2.b(source, R.id.iv_user, "field 'mIVUser'", ImageView.class);
    target.mTVMember = c_2.b(source, R.id.tv_uname, "field 'mTVMember'", TextView.class);
    target.mTVExpire = c_2.b(source, R.id.tv_expire, "field 'mTVExpire'", TextView.class);
    target.mRVMenu = c_2.b(source, R.id.rv_menu, "field 'mRVMenu'", RecyclerView.class);
    target.mRVMember = c_2.b(source, R.id.rv_member, "field 'mRVMember'", RecyclerView.class);
    View view;
    // Looks up the view once and uses it both for the field and for the click listener.
    view = c_2.a(source, R.id.btn_renew, "field 'mBTNRenew' and method 'onClick'");
    target.mBTNRenew = c_2.a(view, R.id.btn_renew, "field 'mBTNRenew'", Button.class);
    view.setOnClickListener(new b_2() {
      @Override
      public void a(View v) {
        target.onClick(v);
      }
    });
  }
}
