/*
 * Loads the page from the "url" extra in a JavaScript-enabled WebView and exposes this activity to
 * that page under the name Unity. Each SendMessage call from the page goes to UnityPlayer for the
 * object name read in onCreate.
 */
package com.qw.fishbase;

import android.app.Activity;
import android.os.Bundle;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.unity3d.player.UnityPlayer;

/**
 * Shows the page at extra "url". The page calls Unity.SendMessage(method, message), which reaches
 * the Unity object named by extra "gameObjectName".
 */
public class WebActivity extends Activity {

    private WebView webView;
    private String gameObjectName;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_web);
        // Read before the page can load, because every SendMessage call uses this field as the
        // target object.
        gameObjectName = getIntent().getStringExtra("gameObjectName");

        webView = findViewById(R.id.webView);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setDomStorageEnabled(true);
        webView.setWebViewClient(new WebViewClient());
        webView.addJavascriptInterface(this, "Unity");
        webView.loadUrl(getIntent().getStringExtra("url"));
    }

    @JavascriptInterface
    public void SendMessage(String method, String message) {
        UnityPlayer.UnitySendMessage(gameObjectName, method, message);
    }
}
