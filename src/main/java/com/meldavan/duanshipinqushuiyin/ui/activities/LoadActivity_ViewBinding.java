/*
 * Binds the splash screen's loading ImageView into LoadActivity through ButterKnife. The lookup
 * throws if the id is absent from the layout, and unbind releases nothing.
 */
package com.meldavan.duanshipinqushuiyin.ui.activities;

import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;

import butterknife.internal.Utils;

import com.meldavan.duanshipinqushuiyin.R;

public class LoadActivity_ViewBinding implements Unbinder {
  public LoadActivity_ViewBinding(LoadActivity target, View source) {
    target.mIVLoading = Utils.findRequiredViewAsType(source, R.id.mIVLoading, "field 'mIVLoading'", ImageView.class);
  }

  @Override
  public void unbind() {
  }
}
