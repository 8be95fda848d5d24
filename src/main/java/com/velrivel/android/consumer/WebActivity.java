/*
 * Shows one web page filling the screen, with the app bar title taken from the "appbartitle" extra
 * and the address from "webviewurl".
 */
package com.velrivel.android.consumer;

import android.os.Bundle;
import android.webkit.WebView;

import androidx.appcompat.app.AppCompatActivity;

public class WebActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(getIntent().getStringExtra("appbartitle"));

        WebView webView = new WebView(this);
        setContentView(webView);
        webView.loadUrl(getIntent().getStringExtra("webviewurl"));
    }
}
