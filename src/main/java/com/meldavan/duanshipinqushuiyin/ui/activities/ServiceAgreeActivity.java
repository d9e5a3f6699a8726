/*
 * Shows the service agreement from a bundled HTML asset in a WebView supplied by the view binding.
 * JavaScript is enabled, the activity is exposed to the page as android, and when a page finishes
 * loading the app name is pushed into it through the page's setAppName function.
 */
package com.meldavan.duanshipinqushuiyin.ui.activities;

import android.annotation.SuppressLint;
import android.graphics.Bitmap;
import android.util.Log;
import android.view.View;
import android.webkit.ValueCallback;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.meldavan.duanshipinqushuiyin.R;
import com.meldavan.duanshipinqushuiyin.base.BaseActivity;

import app.util.ToolbarHelper;

/**
 * @description: 服务协议页
 */
public class ServiceAgreeActivity extends BaseActivity {
    public WebView webView;

    @Override
    public void onMessageEvent(ToolbarHelper helper) {
        helper.setTitle("服务与协议");
        helper.onBackPressed(v -> finish());
    }

    @Override
    public void onClick(View v) {
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_service_agree;
    }

    @Override
    public void initViews() {
    }

    @SuppressLint("JavascriptInterface")
    @Override
    public void initData() {
        WebSettings webSettings = webView.getSettings();

        // Needed for the page's own script and for the setAppName call made after loading.
        webSettings.setJavaScriptEnabled(true);
        webView.loadUrl("file:///android_asset/network.html");
        webView.addJavascriptInterface(this, "android");
        webView.setWebViewClient(new WebViewClient(){
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                // Example: with app_name X, the code run is javascript:setAppName('X').
                String jsCode = "javascript:setAppName('"+getString(R.string.app_name) +"')";
                webView.evaluateJavascript(jsCode, new ValueCallback<String>() {
                    @Override
                    public void onReceiveValue(String s) {
                        // evaluateJavascript returns the result as a JSON string, which is "null"
                        // when setAppName returns nothing; the value is only logged.
                        Log.i(tag,s);
                    }
                });
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
            }
        });
    }
}
