package com.meldavan.duanshipinqushuiyin.ui.activities;

import android.view.View;
import android.webkit.WebView;

import butterknife.Unbinder;

import c.b.c_2;

import com.umeng.umzid.R;

public class PrivacyPolicyActivity_ViewBinding implements Unbinder {
  /**
   * Binds the WebView from the layout; it must be set before initData uses it.
   */
  public PrivacyPolicyActivity_ViewBinding(PrivacyPolicyActivity target, View source) {
    target.webView = c_2.b(source, R.id.webView, "field 'webView'", WebView.class);
  }
}
