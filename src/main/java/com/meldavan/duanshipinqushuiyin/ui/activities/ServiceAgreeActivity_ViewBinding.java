/*
 * Looks up the required view with id webView in the source view and stores it as a WebView in the
 * activity's webView field; unbind clears nothing.
 */
package com.meldavan.duanshipinqushuiyin.ui.activities;

import android.view.View;
import android.webkit.WebView;

import butterknife.Unbinder;

import butterknife.internal.Utils;

import com.meldavan.duanshipinqushuiyin.R;

public class ServiceAgreeActivity_ViewBinding implements Unbinder {
    public ServiceAgreeActivity_ViewBinding(ServiceAgreeActivity target, View source) {
        target.webView = Utils.findRequiredViewAsType(source, R.id.webView, "field 'webView'", WebView.class);
    }
    @Override
    public void unbind() {

    }
}
