/*
 * Shows one agreement page in a WebView and uses the page title as the screen title. launch puts
 * the URL into the intent and onCreate loads it. Back walks through the WebView history before it
 * closes the screen, and the WebView is destroyed together with the activity.
 */
package com.prinetra.yyxyshcool.ui.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.prinetra.yyxyshcool.R;

/**
 * 描述：协议页（用户协议、隐私政策、运营商认证条款），标题取网页标题
 */
public class AgreementWebActivity extends AppCompatActivity {
    /**
     * Intent extra key under which launch stores the URL and onCreate reads it.
     */
    private static final String KEY_URL = "KEY_URL";

    /**
     * Kept as a field so onBackPressed and onDestroy can reach the same WebView.
     */
    private WebView webView;

    public static void launch(Context context, String url) {
        Intent intent = new Intent(context, AgreementWebActivity.class);
        intent.putExtra(KEY_URL, url);
        // Started from a popup or adapter, the context may not be an activity.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_agreement_web);
        TextView titleText = findViewById(R.id.tv_title);
        findViewById(R.id.iv_back).setOnClickListener(v -> finish());

        webView = findViewById(R.id.web_view);
        WebSettings settings = webView.getSettings();
        // 协议页是 H5 单页应用
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        // Links inside the agreement open in this page, not in a browser.
        webView.setWebViewClient(new WebViewClient());
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onReceivedTitle(WebView view, String title) {
                // Called as each page's title arrives, so moving to another page inside the
                // WebView also updates the header.
                titleText.setText(title);
            }
        });
        webView.loadUrl(getIntent().getStringExtra(KEY_URL));
    }

    @Override
    public void onBackPressed() {
        // Pages opened inside the WebView are stepped back through one at a time; only on the
        // first page does back close the screen.
        if (webView.canGoBack()) {
            webView.goBack();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onDestroy() {
        // Destroyed before super.onDestroy so the WebView's resources are released together with
        // the activity.
        webView.destroy();
        super.onDestroy();
    }
}
