/*
 * Control returns to the caller only through the bridge or through Back. Back leaves with the
 * default RESULT_CANCELED and no extra. A page can call backString more than once, but the first
 * call already finishes the screen.
 */
package com.game.cocos2dx;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * Shows the web page named by the "url" extra. The page hands a string back through the
 * JavaScript object "android" (android.backString(text)); it returns to the caller as the
 * "backString" extra and the screen closes.
 */
public class W_SITE_ATP extends Activity {

    @SuppressLint("SetJavaScriptEnabled")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        WebView webView = new WebView(this);
        webView.getSettings().setJavaScriptEnabled(true);
        // A plain WebViewClient keeps link navigation inside this WebView instead of handing it to
        // a browser.
        webView.setWebViewClient(new WebViewClient());
        webView.addJavascriptInterface(new PageBridge(), "android");
        setContentView(webView);
        webView.loadUrl(getIntent().getStringExtra("url"));
    }

    class PageBridge {
        @JavascriptInterface
        public void backString(final String backString) {
            // Bridge methods run on a WebView background thread, so setting the result and
            // finishing are posted back to the UI thread.
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    setResult(RESULT_OK, new Intent().putExtra("backString", backString));
                    finish();
                }
            });
        }
    }
}
