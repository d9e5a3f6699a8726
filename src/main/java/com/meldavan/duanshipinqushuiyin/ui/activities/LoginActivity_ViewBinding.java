/*
 * Binds LoginActivity's views through ButterKnife. The two inputs, the checkbox and the agreement
 * text are assigned to fields only. The close icon, the get-code view and the login button also
 * get debouncing click listeners that forward to the activity's single onClick.
 */
package com.meldavan.duanshipinqushuiyin.ui.activities;

import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.meldavan.duanshipinqushuiyin.R;

public class LoginActivity_ViewBinding implements Unbinder {
  public LoginActivity_ViewBinding(final LoginActivity target, View source) {
    View view;
    // Each clickable view is found once, then cast to its field type and given a listener. A
    // missing id or a wrong view type throws at bind time.
    view = Utils.findRequiredView(source, R.id.mIVClose, "field 'mIVClose' and method 'onClick'");
    target.mIVClose = Utils.castView(view, R.id.mIVClose, "field 'mIVClose'", ImageView.class);
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // Inputs are bound without listeners, and onClick reads their text when it runs.
    target.mETPhone = Utils.findRequiredViewAsType(source, R.id.mETPhone, "field 'mETPhone'", EditText.class);
    target.mETCode = Utils.findRequiredViewAsType(source, R.id.mETCode, "field 'mETCode'", EditText.class);
    view = Utils.findRequiredView(source, R.id.mTVGetCode, "field 'mTVGetCode' and method 'onClick'");
    target.mTVGetCode = Utils.castView(view, R.id.mTVGetCode, "field 'mTVGetCode'", TextView.class);
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.mBTNLogin, "field 'mBTNLogin' and method 'onClick'");
    target.mBTNLogin = Utils.castView(view, R.id.mBTNLogin, "field 'mBTNLogin'", Button.class);
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.mCBChoose = Utils.findRequiredViewAsType(source, R.id.mCBChoose, "field 'mCBChoose'", CheckBox.class);
    target.mTVAgreement = Utils.findRequiredViewAsType(source, R.id.mTVAgreement, "field 'mTVAgreement'", TextView.class);
  }

  /**
   * Nothing is cleared here, so the target keeps its view references after unbind.
   */
  @Override
  public void unbind() {
  }
}
