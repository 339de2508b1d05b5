/*
 * Hosts a WebView that loads the URL from the data extra and turns page navigation into payment
 * results. A navigation starting with the configured success_url or fail_url reports success or
 * failure and closes the activity. payPending records whether either result was seen, so leaving
 * any other way reports a cancel from onDestroy. URLs with schemes other than http and https are
 * handed to the system as view intents.
 */
package com.dorratro.module.achieve;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.dorratro.sdk.PlatformData;
import com.dorratro.sdk.SdkLog;
import com.dorratro.sdk.SdkNotifier;

public class WebActivity extends Activity {

    private WebView webView;
    private String successUrl;
    private String failUrl;
    /**
     * Cleared once a result is reported, so onDestroy adds no cancel after a success or failure.
     */
    private boolean payPending;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        webView = new WebView(this);
        setContentView(webView);
        payPending = true;
        successUrl = PlatformData.getParam("success_url");
        failUrl = PlatformData.getParam("fail_url");

        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        webView.setWebChromeClient(new WebChromeClient());
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                SdkLog.error("shouldOverrideUrlLoading", url);
                if (url.startsWith(successUrl)) {
                    SdkNotifier.notifyPaySuccess();
                    WebActivity.this.finish();
                    payPending = false;
                } else if (url.startsWith(failUrl)) {
                    SdkNotifier.notifyPayFail("支付失败");
                    WebActivity.this.finish();
                    payPending = false;
                }
                // Result URLs on http or https still load. Returning false lets the WebView follow
                // them itself, while any other scheme is opened outside and the WebView stays put.
                if (url.toLowerCase().startsWith("https://") || url.toLowerCase().startsWith("http://")) {
                    return false;
                }
                openExternalUrl(url);
                return true;
            }
        });

        webView.loadUrl(getIntent().getStringExtra("data"));
    }

    private void openExternalUrl(String url) {
        try {
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setData(Uri.parse(url));
            startActivity(intent);
        } catch (Exception e) {
            SdkLog.error(e.getMessage());
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (payPending) {
            SdkNotifier.notifyPayCancel();
        }
    }
}
