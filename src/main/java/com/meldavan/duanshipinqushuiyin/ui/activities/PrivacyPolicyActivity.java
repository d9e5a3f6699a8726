/*
 * Shows a bundled HTML privacy page in a WebView with JavaScript enabled and exposes the activity
 * to page scripts under the name android. Once loading finishes, it calls the page's setAppName
 * function with the app name string. The toolbar back action finishes the activity; the view-setup
 * and click hooks do nothing.
 */
package com.meldavan.duanshipinqushuiyin.ui.activities;

import android.annotation.SuppressLint;
import android.graphics.Bitmap;
import android.util.Log;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.meldavan.duanshipinqushuiyin.R;
import com.meldavan.duanshipinqushuiyin.base.BaseActivity;

import app.util.ToolbarHelper;

public class PrivacyPolicyActivity extends BaseActivity {

    public WebView webView;

    @Override
    public void onMessageEvent(ToolbarHelper toolbarHelper) {
        toolbarHelper.setTitle("隐私与政策");
        toolbarHelper.onBackPressed(v -> finish());
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_privacy_policy;
    }

    @Override
    public void initViews() {

    }

    @SuppressLint("JavascriptInterface")
    @Override
    public void initData() {
        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);
        webView.loadUrl("file:///android_asset/privacy1.html");
        //js调java
        webView.addJavascriptInterface(this, "android");
        webView.setWebViewClient(new WebViewClient(){
            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                //java调js
                webView.evaluateJavascript("javascript:setAppName('" + getString(R.string.app_name) + "')", value -> {
                    Log.i(tag, value);
                });
            }
        });
    }

    @Override
    public void onClick(View v) {

    }
}
